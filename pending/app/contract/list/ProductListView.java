package app.contract.list;

import java.util.List;

import app.model2.OrderAddress;
import app.salesreturn.SalesReturnOrderItem;
import app.view3.SessionView;

/**
 * The Interface ProductListView.
 */
public interface ProductListView extends SessionView {

	String getTitle();

	String getSubtitle();

	void showBanners(List<OrderAddress> banners);

	/**
	 * Banners use OrderAddress and products use SalesReturnOrderItem, not ProductInfo like the
	 * other views.
	 */
	void showProducts(List<SalesReturnOrderItem> products);

	String getCategoryName();

	int getPageCount();

	int getCurrentPage();

	String getQuery();
}
