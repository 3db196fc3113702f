/*
 * Binds an inflated list layout with a LinearLayout root to typed references for its no-data text
 * and its RecyclerView. bind looks up both views and throws an exception naming the first ID it
 * could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class EmptyListBinding {

    private final LinearLayout rootLayout;
    public final RobotoRegularTextView noDataText;
    public final RecyclerView recyclerView;

    private EmptyListBinding(LinearLayout rootLayout, RobotoRegularTextView noDataText,
                             RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.noDataText = noDataText;
        this.recyclerView = recyclerView;
    }

    /**
     * The no-data text is looked up first, and the list only if that text exists. A layout missing
     * both is therefore reported as missing noDataTV. The root is cast only after both lookups
     * succeed.
     */
    public static EmptyListBinding bind(View rootView) {

        int i = R.id.noDataTV;

        RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, i);
        if (noDataText != null) {
            i = R.id.rvProductList;

            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i);
            if (recyclerView != null) {
                return new EmptyListBinding((LinearLayout) rootView, noDataText, recyclerView);
            }
        }

        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

}
