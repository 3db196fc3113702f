/*
 * Declares a BaseView for catalog browsing whose getters and setters expose brand, sort order,
 * department, the selected key and values, search term, category, subcategory and query, plus
 * clearing the selection.
 */
package app.contract.list;

import java.util.List;

import app.base.BaseView;

/**
 * The Interface CatalogView.
 */
public interface CatalogView extends BaseView {

	String getBrand();

	void setBrand(String brand);

	String getSortOrder();

	List<String> getSelectedValues();

	String getDepartment();

	String getSelectedKey();

	String getSearchTerm();

	String getCategory();

	void setSortOrder(String sortOrder);

	String getSubCategory();

	void clearSelection();

	void setDepartment(String department);

	String getQuery();
}
