package net.melsatia;

import java.util.List;

/**
 * Hands two string lists to the view in one call, with the one view member its fetcher calls
 * (hideLoading) declared here rather than all of app.base.BaseView, much of which an activity can't
 * implement beside the framework's own members (getUserId).
 */
public interface ListPairCallback {

    void hideLoading();

    void onListsReceived(List<String> list1, List<String> list2);
}
