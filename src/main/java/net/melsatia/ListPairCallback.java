/*
 * Callback view contract that receives two string lists in one call.
 */
package net.melsatia;

import java.util.List;

import app.base.BaseView;

public interface ListPairCallback extends BaseView {

    void onListsReceived(List<String> list1, List<String> list2);
}
