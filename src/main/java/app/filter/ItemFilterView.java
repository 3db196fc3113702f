package app.filter;

import java.util.List;

import app.order.ProductInfo;

/**
 * View contract for filtering items.
 */
public interface ItemFilterView {
 // Implemented by an activity (RecentPurchaseActivity), so BaseView is not taken: its String
 // getUserId() clashes with Context's int getUserId(). GarsaLorPresenter also calls these.
 boolean isNetworkAvailable();
 void showProgress();
 void hideProgress();
 void showMessage(int messageResId);
 void showMessageText(String message);
 String getCurrentUserId();
 java.util.Map<String, String> getRequestParams();
 void setSelectedId(String id);

 String getHeaderText();

 String getFooterText();

 void setFilters(List<String> filters);

 String getEmptyMessage();

 int getCount();

 int getPosition();

 String getKey();

 /**
  * isFiltered is an int flag, matching ItemListView.showItems.
  */
 void showItems(List<? extends ProductInfo> products, int isFiltered);

 void reset();

 String getSubtitleText();
}
