/*
 * Feedback actions a presenter offers: submit, skip or mark not rated, load questions, plus
 * Refreshable's refresh.
 */
package unnamed;

import android.content.Context;

import app.callback4.Refreshable;

import java.util.Map;

public interface FeedbackContract extends Refreshable {

    void submitRating(Context context, String rating, String reviewMasId);
    void skipRating(Context context);
    void submitNotRated(Context context);
    void fetchQuestions(Context context, Map<String, String> requestParams);
}
