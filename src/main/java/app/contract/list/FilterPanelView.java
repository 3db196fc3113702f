package app.contract.list;

import java.util.List;

import app.salesreturn.ReturnItemData;

public interface FilterPanelView {

	/**
	 * Receives its value as a String, not an int, although the parameter is named pageNumber.
	 */
	void setFilter(String pageNumber);

	boolean isEnabled();

	/**
	 * Show progress.
	 */
	void showProgress();

	/**
	 * Hide progress.
	 */
	void hideProgress();

	/**
	 * @return the count of how many pages to display
	 */
	int getPageCount();

	void showOptions(List<ReturnItemData> dataList, List<String> parentKeys, List<String> optionCodes);

    void setSearchTerm(String query);

}
