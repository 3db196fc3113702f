package app.filter;

import java.util.List;

import app.order.ProductInfo;

/**
 * View contract for filtering items.
 */
public interface ItemFilterView {
 // GarsaLorPresenter also calls these, which RecentPurchaseActivity holds under these names (it
 // holds no other BaseView member).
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
