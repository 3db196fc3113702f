package app.review3;

import android.content.Context;

/**
 * Contract for review list operations.
 */
public interface ReviewPresenter {

    void loadPendingReviews(Context context);

    void loadReviewedProducts(Context context);

}
