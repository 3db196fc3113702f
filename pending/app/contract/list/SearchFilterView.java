package app.contract.list;

import java.util.List;

import app.view3.SessionView;

/**
 * The Interface SearchFilterView.
 */
public interface SearchFilterView extends SessionView {

	String getSelectedKey();

	List<String> getSelectedValues();

	/**
	 * The selected key can also be set, not only read, through this view.
	 */
	void setSelectedKey(String key);
}
