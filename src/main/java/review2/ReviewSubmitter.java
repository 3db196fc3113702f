/*
 * Contract that ReviewPresenter implements: one call takes a field map, the other submits a
 * review.
 */
package review2;

import android.content.Context;

import java.util.Map;

public interface ReviewSubmitter {
    void postReviewFields(Map<String, String> param);

    void submitReview(Context context);
}
