/*
 * Lets a BaseView display filter and sort choices, each given as a string-to-string map.
 */
package app.contract.list;

import java.util.Map;

import app.base.BaseView;

/**
 * The Interface FilterSortView.
 */
public interface FilterSortView extends BaseView {
	
	void showFilters(Map<String, String> list);
	
	void showSorts(Map<String, String> list);
}
