package app.filter;

import java.util.List;

import app.order.ProductInfo;
import app.base.BaseView;

/**
 * View contract for filtering items.
 */
public interface ItemFilterView extends BaseView {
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
