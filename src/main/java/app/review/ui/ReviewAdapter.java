/*
 * Binds a list of review records to RecyclerView rows and reports like or dislike taps. Each row
 * view comes from the item_rating_review_all_user layout, and its holder looks up every child view
 * once; binding then copies fields from the record at the holder's position. Votes go to a
 * VoteListener, which must be set through setListener before any vote icon is tapped. The list is
 * held by reference, so the caller owns it and must notify the adapter when it changes.
 */
package app.review.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import feedback2.ProductDetails;

import app.util.AppUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewAdapter  extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private final Context context;
    /**
     * Review records, read by position; their count is the item count.
     */
    private final List<ProductDetails> reviews;
    /**
     * Stays null until setListener is called; a vote tap while it is unset fails the null check in
     * the click handlers.
     */
    private VoteListener listener;
    /**
     * Receives a vote type, "1" for like and "0" for dislike, with the review's code as id.
     */
    public interface VoteListener {
        void onVote(String voteType, String id);
    }
    public ReviewAdapter(Context context, List<ProductDetails> reviews) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(reviews, "reviews");
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        final ProductDetails review = this.reviews.get(viewHolder.getAdapterPosition());
        // Fields are repurposed: price shows as the rating, image as the title, brand as the
        // review body, name as the customer and category as the date.
        viewHolder.getRatingView().setText(String.valueOf(review.getPrice()));
        // Both branches set visibility because holders are recycled; without the GONE branch a row
        // would keep a previous review's title.
        if (AppUtils.hasValue(review.getImage())) {
            viewHolder.getTitleView().setVisibility(View.VISIBLE);
            viewHolder.getTitleView().setText(review.getImage());
        } else {
            viewHolder.getTitleView().setVisibility(View.GONE);
        }
        if (AppUtils.hasValue(review.getBrand())) {
            viewHolder.getReviewView().setVisibility(View.VISIBLE);
            viewHolder.getReviewView().setText(review.getBrand());
        } else {
            viewHolder.getReviewView().setVisibility(View.GONE);
        }
        viewHolder.getCustomerNameView().setText(review.getName());
        viewHolder.getDateView().setText(review.getCategory());

        // Listeners are replaced on every bind so each tap votes for the review currently shown,
        // not one bound earlier to this recycled holder.
        viewHolder.getLikeView().setOnClickListener(view -> onLikeClick(ReviewAdapter.this, review,view));
        viewHolder.getDislikeView().setOnClickListener(view -> onDislikeClick(ReviewAdapter.this, review,view));
    }

    /**
     * Reads the listener at tap time, so a listener set after binding still receives votes.
     */
    private static final void onLikeClick(ReviewAdapter adapter, ProductDetails review, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(review, "review");
        VoteListener listener = adapter.listener;
        Intrinsics.checkNotNull(listener);
        listener.onVote("1", review.getCode());
    }

    /**
     * Mirrors onLikeClick with vote type "0"; the view argument is not read.
     */
    private static final void onDislikeClick(ReviewAdapter adapter, ProductDetails review, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(review, "review");
        VoteListener listener = adapter.listener;
        Intrinsics.checkNotNull(listener);
        listener.onVote("0", review.getCode());
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_rating_review_all_user, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.…l_user, viewGroup, false)");
        return new ReviewViewHolder(view);
    }
    /**
     * Replaces any earlier listener; passing null brings back the unset state.
     */
    public final void setListener(VoteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.reviews.size();
    }
    /**
     * Caches the seven row views found in the constructor so binding never repeats findViewById.
     */
    public final class ReviewViewHolder extends RecyclerView.ViewHolder {
        private final TextView ratingView;
        private final TextView customerNameView;
        private final TextView reviewView;
        private final TextView dateView;
        private final TextView titleView;
        private ImageView likeView;
        private ImageView dislikeView;
        public ReviewViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Each lookup is null-checked, so a layout missing any of these ids fails when the
            // holder is created rather than at bind time.
            View foundView = itemView.findViewById(R.id.tvRating);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.tvRating)");
            this.ratingView = (TextView) foundView;
            foundView = itemView.findViewById(R.id.tvCustomerName);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.tvCustomerName)");
            this.customerNameView = (TextView) foundView;
            foundView = itemView.findViewById(R.id.tvReview);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.tvReview)");
            this.reviewView = (TextView) foundView;
            foundView = itemView.findViewById(R.id.tvDate);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.tvDate)");
            this.dateView = (TextView) foundView;
            foundView = itemView.findViewById(R.id.tvReviewTitle);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.tvReviewTitle)");
            this.titleView = (TextView) foundView;
            foundView = itemView.findViewById(R.id.ivLike);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.ivLike)");
            this.likeView = (ImageView) foundView;
            foundView = itemView.findViewById(R.id.ivDislike);
            Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.ivDislike)");
            this.dislikeView = (ImageView) foundView;
        }
        public final ImageView getDislikeView() {
            return this.dislikeView;
        }

        public final ImageView getLikeView() {
            return this.likeView;
        }

        public final TextView getCustomerNameView() {
            return this.customerNameView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getRatingView() {
            return this.ratingView;
        }

        public final TextView getReviewView() {
            return this.reviewView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

}
