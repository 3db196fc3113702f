/*
 * Binds a product list layout with a LinearLayout root to its progress bar, load-more RecyclerView
 * and status text. bind looks these up and throws naming the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ProductListBinding2 {

    private final LinearLayout rootLayout;

    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final LoadMoreRecyclerView productList;
    public final RobotoRegularTextView statusText;

    private ProductListBinding2(LinearLayout rootLayout, LinearLayout contentLayout,
                                ProgressBar progressBar, LoadMoreRecyclerView productList, RobotoRegularTextView statusText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.productList = productList;
        this.statusText = statusText;
    }

    public static ProductListBinding2 bind(View rootView) {

        // The cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when all of its children exist.
        LinearLayout rootLayout = (LinearLayout) rootView;


        // Lookups go pb, then rvProductList, then tvStatus. i tracks whichever ID was looked up
        // last, so the error message names the first missing view.
        int i = R.id.pb;

        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, i);
        if (progressBar != null) {
            i = R.id.rvProductList;

            LoadMoreRecyclerView productList = ViewBindings.findChildViewById(rootView, i);
            if (productList != null) {
                i = R.id.tvStatus;

                RobotoRegularTextView statusText = ViewBindings.findChildViewById(rootView, i);
                if (statusText != null) {
                    // The root fills both rootLayout and contentLayout, so the public
                    // contentLayout field is the root view itself.
                    return new ProductListBinding2(rootLayout, rootLayout, progressBar,
                            productList, statusText);
                }
            }
        }

        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

}
