/*
 * Declares a BaseView that shows banners as OrderAddress entries and sales-return order items, and
 * reports category name, page count, current page, query, subtitle and return-type flag.
 */
package app.contract.list;

import java.util.List;

import app.model2.OrderAddress;
import app.salesreturn.SalesReturnOrderItem;
import app.base.BaseView;

/**
 * The Interface ProductListView.
 */
public interface ProductListView extends BaseView {

	String getReturnTypeFlag();

	String getSubtitle();

	void showBanners(List<OrderAddress> banners);

	void showProducts(List<SalesReturnOrderItem> products);

	String getCategoryName();

	int getPageCount();

	int getCurrentPage();

	String getQuery();
}
