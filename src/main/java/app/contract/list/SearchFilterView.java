/*
 * Exposes a BaseView's selected filter key and its selected values, and lets the key be set.
 */
package app.contract.list;

import java.util.List;

import app.base.BaseView;

/**
 * The Interface SearchFilterView.
 */
public interface SearchFilterView extends BaseView {

	String getSelectedKey();

	List<String> getSelectedValues();

	void setSelectedKey(String key);
}
