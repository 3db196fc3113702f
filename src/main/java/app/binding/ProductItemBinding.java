/*
 * Wraps one product item's layout so callers reach its image, price, rating, tag and status views
 * as typed fields, including a nested item-count section wrapped by ItemCountBinding. Only bind is
 * offered, so the caller inflates the item layout and hands its root to bind. bind looks up every
 * required child in a fixed order, stops at the first one missing and throws with that view's
 * resource name. A returned instance therefore holds non-null references for all of its fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoItalicTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ProductItemBinding {
    private final LinearLayout rootView;

    public final FrameLayout imageFrame;

    public final ImageView productImage;

    /**
     * Holds the layout_add child wrapped as its own binding, so callers reach the count section's
     * views through this object rather than through a plain View.
     */
    public final ItemCountBinding addLayout;

    /**
     * The llPTRMsg container, kept apart from ptrMsg, which is the tvPTRMsg text placed by id
     * under the same prefix.
     */
    public final LinearLayout ptrMsgLayout;

    public final LinearLayout priceInfoLayout;

    public final LinearLayout ratingReviewLayout;

    public final FrameLayout replacementProductFrame;

    public final RecyclerView imagesRecycler;

    public final RobotoBoldTextView brand;

    public final RobotoBoldTextView completeInfo;

    public final RobotoRegularTextView expiryDate;

    public final RobotoItalicTextView inclusiveOfTaxes;

    public final RobotoRegularTextView lotTag;

    /**
     * Bound to tvMrp; ofsMrp below is a separate view with the id tvOfsMRP, so the two can be
     * shown or hidden independently.
     */
    public final RobotoRegularTextView mrp;

    public final RobotoBoldTextView offerPercentage;

    public final RobotoBoldTextView offerPrice;

    public final RobotoRegularTextView ofsMrp;

    public final RobotoRegularTextView orderCount;

    public final RobotoRegularTextView ptrMsg;

    public final RobotoBoldTextView rating;

    public final RobotoItalicTextView returnRelatedMsg;

    public final RobotoBoldTextView reviewInfo;

    public final RobotoBoldTextView size;

    public final RobotoRegularTextView status;

    public final RobotoRegularTextView title;

    /**
     * Private so instances come only from bind, after every argument has been checked for null; it
     * only stores the references it is given.
     */
    private ProductItemBinding(LinearLayout rootView, FrameLayout imageFrame, ImageView productImage,
            ItemCountBinding addLayout, LinearLayout ptrMsgLayout, LinearLayout priceInfoLayout,
            LinearLayout ratingReviewLayout, FrameLayout replacementProductFrame,
            RecyclerView imagesRecycler, RobotoBoldTextView brand, RobotoBoldTextView completeInfo,
            RobotoRegularTextView expiryDate, RobotoItalicTextView inclusiveOfTaxes,
            RobotoRegularTextView lotTag, RobotoRegularTextView mrp,
            RobotoBoldTextView offerPercentage, RobotoBoldTextView offerPrice,
            RobotoRegularTextView ofsMrp, RobotoRegularTextView orderCount,
            RobotoRegularTextView ptrMsg, RobotoBoldTextView rating,
            RobotoItalicTextView returnRelatedMsg, RobotoBoldTextView reviewInfo,
            RobotoBoldTextView size, RobotoRegularTextView status, RobotoRegularTextView title) {
        this.rootView = rootView;
        this.imageFrame = imageFrame;
        this.productImage = productImage;
        this.addLayout = addLayout;
        this.ptrMsgLayout = ptrMsgLayout;
        this.priceInfoLayout = priceInfoLayout;
        this.ratingReviewLayout = ratingReviewLayout;
        this.replacementProductFrame = replacementProductFrame;
        this.imagesRecycler = imagesRecycler;
        this.brand = brand;
        this.completeInfo = completeInfo;
        this.expiryDate = expiryDate;
        this.inclusiveOfTaxes = inclusiveOfTaxes;
        this.lotTag = lotTag;
        this.mrp = mrp;
        this.offerPercentage = offerPercentage;
        this.offerPrice = offerPrice;
        this.ofsMrp = ofsMrp;
        this.orderCount = orderCount;
        this.ptrMsg = ptrMsg;
        this.rating = rating;
        this.returnRelatedMsg = returnRelatedMsg;
        this.reviewInfo = reviewInfo;
        this.size = size;
        this.status = status;
        this.title = title;
    }

    
    /**
     * Lookups run in declaration order and the first failure ends the search, so only one missing
     * view is ever reported: if both tvMrp and tvTitle are absent, the message names tvMrp and
     * tvTitle is never checked.
     */
    public static ProductItemBinding bind(View rootView) {
        // Any missing child view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // findChildViewById searches the views below rootView by id and yields null when none
            // matches, which is what each check after a lookup tests.
            id = R.id.flImageFrame;
            FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
            if (imageFrame == null) {
                break missingId;
            }

            id = R.id.ivProductImage;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.layout_add;
            // Kept as a plain View because only the wrapper built from it is stored, not the view
            // itself.
            View addLayout = ViewBindings.findChildViewById(rootView, id);
            if (addLayout == null) {
                break missingId;
            }
            // The nested binding is built before the remaining lookups run, so a layout_add that
            // exists but lacks its own children fails at this call even if views later in this
            // list are present.
            ItemCountBinding binding_layoutAdd = ItemCountBinding.bind(addLayout);

            id = R.id.llPTRMsg;
            LinearLayout ptrMsgLayout = ViewBindings.findChildViewById(rootView, id);
            if (ptrMsgLayout == null) {
                break missingId;
            }

            id = R.id.llPriceInfo;
            LinearLayout priceInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceInfoLayout == null) {
                break missingId;
            }

            id = R.id.llRatingReview;
            LinearLayout ratingReviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (ratingReviewLayout == null) {
                break missingId;
            }

            id = R.id.replacementProductFrame;
            FrameLayout replacementProductFrame = ViewBindings.findChildViewById(rootView, id);
            if (replacementProductFrame == null) {
                break missingId;
            }

            // rvImages is only found and stored here; its adapter and layout manager are left for
            // the caller to set.
            id = R.id.rvImages;
            RecyclerView imagesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (imagesRecycler == null) {
                break missingId;
            }

            id = R.id.tvBrand;
            RobotoBoldTextView brand = ViewBindings.findChildViewById(rootView, id);
            if (brand == null) {
                break missingId;
            }

            id = R.id.tvCompleteInfo;
            RobotoBoldTextView completeInfo = ViewBindings.findChildViewById(rootView, id);
            if (completeInfo == null) {
                break missingId;
            }

            id = R.id.tvExpiryDate;
            RobotoRegularTextView expiryDate = ViewBindings.findChildViewById(rootView, id);
            if (expiryDate == null) {
                break missingId;
            }

            // Each text field is declared with the custom text view class its id is expected to
            // have, bold, regular or italic, so a mismatch in the layout shows up as a cast
            // failure at the lookup rather than later.
            id = R.id.tvInclusiveOfTaxes;
            RobotoItalicTextView inclusiveOfTaxes = ViewBindings.findChildViewById(rootView, id);
            if (inclusiveOfTaxes == null) {
                break missingId;
            }

            id = R.id.tvLotTag;
            RobotoRegularTextView lotTag = ViewBindings.findChildViewById(rootView, id);
            if (lotTag == null) {
                break missingId;
            }

            id = R.id.tvMrp;
            RobotoRegularTextView mrp = ViewBindings.findChildViewById(rootView, id);
            if (mrp == null) {
                break missingId;
            }

            id = R.id.tvOfferPercentage;
            RobotoBoldTextView offerPercentage = ViewBindings.findChildViewById(rootView, id);
            if (offerPercentage == null) {
                break missingId;
            }

            id = R.id.tvOfferPrice;
            RobotoBoldTextView offerPrice = ViewBindings.findChildViewById(rootView, id);
            if (offerPrice == null) {
                break missingId;
            }

            id = R.id.tvOfsMRP;
            RobotoRegularTextView ofsMrp = ViewBindings.findChildViewById(rootView, id);
            if (ofsMrp == null) {
                break missingId;
            }

            id = R.id.tvOrderCount;
            RobotoRegularTextView orderCount = ViewBindings.findChildViewById(rootView, id);
            if (orderCount == null) {
                break missingId;
            }

            id = R.id.tvPTRMsg;
            RobotoRegularTextView ptrMsg = ViewBindings.findChildViewById(rootView, id);
            if (ptrMsg == null) {
                break missingId;
            }

            id = R.id.tvRating;
            RobotoBoldTextView rating = ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            id = R.id.tvReturnRelatedMsg;
            RobotoItalicTextView returnRelatedMsg = ViewBindings.findChildViewById(rootView, id);
            if (returnRelatedMsg == null) {
                break missingId;
            }

            id = R.id.tvReviewInfo;
            RobotoBoldTextView reviewInfo = ViewBindings.findChildViewById(rootView, id);
            if (reviewInfo == null) {
                break missingId;
            }

            id = R.id.tvSize;
            RobotoBoldTextView size = ViewBindings.findChildViewById(rootView, id);
            if (size == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            RobotoRegularTextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // tvTitle is the last required view; reaching the return below means all of the
            // lookups succeeded.
            id = R.id.tvTitle;
            RobotoRegularTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the item layout's top element to be a LinearLayout; any other root
            // throws ClassCastException instead of the missing-view error.
            return new ProductItemBinding((LinearLayout) rootView, imageFrame, productImage,
                    binding_layoutAdd, ptrMsgLayout, priceInfoLayout, ratingReviewLayout,
                    replacementProductFrame, imagesRecycler, brand, completeInfo, expiryDate,
                    inclusiveOfTaxes, lotTag, mrp, offerPercentage, offerPrice, ofsMrp, orderCount,
                    ptrMsg, rating, returnRelatedMsg, reviewInfo, size, status, title);
        }
        // id still holds the failed lookup, so getResourceName returns the full name, such as
        // package:id/tvRating, and the message points at the exact view that the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
