package net.melsatia;

import java.util.List;

/**
 * Hands two string lists to the view in one call. It declares the one view member its fetcher
 * calls, hideLoading, rather than extending app.base.BaseView, whose String getUserId() an activity
 * can't implement beside the framework's own getUserId().
 */
public interface ListPairCallback {

    void hideLoading();

    void onListsReceived(List<String> list1, List<String> list2);
}
