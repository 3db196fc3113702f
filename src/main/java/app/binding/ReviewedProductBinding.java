package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Binding for one reviewed product item. All six child views are required, and the root must be a
 * LinearLayout.
 */
public final class ReviewedProductBinding {
    public final ImageView icon;
    private final LinearLayout rootView;
    public final RatingBar ratingBar;
    public final RobotoRegularTextView purchaseDate;
    public final RobotoRegularTextView review;
    public final RobotoBoldTextView reviewTitle;
    public final RobotoRegularTextView title;

    private ReviewedProductBinding(LinearLayout rootView2, ImageView icon2, RatingBar ratingBar2, RobotoRegularTextView purchaseDate2, RobotoRegularTextView review2, RobotoBoldTextView reviewTitle2, RobotoRegularTextView title2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.ratingBar = ratingBar2;
        this.purchaseDate = purchaseDate2;
        this.review = review2;
        this.reviewTitle = reviewTitle2;
        this.title = title2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false and adds the view by hand, so bind always gets the item
     * root rather than parent. parent still supplies layout params. With attachToParent true, a
     * null parent throws NullPointerException at addView.
     */
    public static ReviewedProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_reviewed_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewedProductBinding bind(View rootView2) {
        int id = R.id.ivIcon;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
        if (icon2 != null) {
            id = R.id.ratingBar;
            RatingBar ratingBar2 = (RatingBar) ViewBindings.findChildViewById(rootView2, id);
            if (ratingBar2 != null) {
                id = R.id.tvPurchaseDate;
                RobotoRegularTextView purchaseDate2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                if (purchaseDate2 != null) {
                    id = R.id.tvReview;
                    RobotoRegularTextView review2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                    if (review2 != null) {
                        id = R.id.tvReviewTitle;
                        RobotoBoldTextView reviewTitle2 = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView2, id);
                        if (reviewTitle2 != null) {
                            id = R.id.tvTitle;
                            RobotoRegularTextView title2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                            if (title2 != null) {
                                // The root cast happens only after every child lookup succeeds. A
                                // wrong root type therefore surfaces as ClassCastException, not as
                                // the missing-view message.
                                return new ReviewedProductBinding((LinearLayout) rootView2, icon2, ratingBar2, purchaseDate2, review2, reviewTitle2, title2);
                            }
                        }
                    }
                }
            }
        }
        // id is reassigned before each lookup, so this names exactly the first view that was null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
