/*
 * Callback contract for a sync run: hooks for an empty result, loaded groups, loaded review items,
 * cancel and finish, plus two counters.
 */
package app.sync;

import java.util.List;

import app.order.ProductInfo;

import app.reviews.ReviewItem;

public interface SyncCallback {
    void onEmptyResult();
    void onGroupsLoaded(List<? extends ProductInfo> groups);
    void onItemsLoaded(List<ReviewItem> items);
    void onCancel();
    void onFinish();
    int getPendingCount();
    int getRetryCount();
}
