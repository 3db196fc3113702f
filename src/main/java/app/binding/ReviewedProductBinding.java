/*
 * Binds a layout with a LinearLayout root to six typed child views. inflate inflates
 * R.layout.item_reviewed_product and hands the result to bind. bind looks the children up in a
 * fixed order and throws, naming the first absent id, unless all are found.
 */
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

public final class ReviewedProductBinding {
    /**
     * Field names drop the prefixes of their ids: icon comes from R.id.ivIcon and title from
     * R.id.tvTitle, and purchaseDate, review and reviewTitle follow the same pattern.
     */
    public final ImageView icon;
    private final LinearLayout rootView;
    public final RatingBar ratingBar;
    public final RobotoRegularTextView purchaseDate;
    public final RobotoRegularTextView review;
    public final RobotoBoldTextView reviewTitle;
    public final RobotoRegularTextView title;

    private ReviewedProductBinding(LinearLayout rootView, ImageView icon, RatingBar ratingBar, RobotoRegularTextView purchaseDate, RobotoRegularTextView review, RobotoBoldTextView reviewTitle, RobotoRegularTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.ratingBar = ratingBar;
        this.purchaseDate = purchaseDate;
        this.review = review;
        this.reviewTitle = reviewTitle;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * There is no single-argument form here. Inflation never attaches, and addView below attaches
     * only when asked, which keeps bind working on the inflated root itself.
     */
    public static ReviewedProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_reviewed_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewedProductBinding bind(View rootView) {
        int id = R.id.ivIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.ratingBar;
            RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
            if (ratingBar != null) {
                id = R.id.tvPurchaseDate;
                RobotoRegularTextView purchaseDate = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                if (purchaseDate != null) {
                    id = R.id.tvReview;
                    RobotoRegularTextView review = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                    if (review != null) {
                        id = R.id.tvReviewTitle;
                        // reviewTitle is the one RobotoBoldTextView, so this cast differs from the
                        // RobotoRegularTextView casts around it.
                        RobotoBoldTextView reviewTitle = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
                        if (reviewTitle != null) {
                            id = R.id.tvTitle;
                            RobotoRegularTextView title = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                // The root cast to LinearLayout happens only after all six lookups
                                // succeed.
                                return new ReviewedProductBinding((LinearLayout) rootView, icon, ratingBar, purchaseDate, review, reviewTitle, title);
                            }
                        }
                    }
                }
            }
        }
        // id names the first lookup that returned null: for example, R.id.tvReview when the icon,
        // rating bar and purchase date exist but the review text does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
