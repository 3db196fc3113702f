package app.contract.list;

import java.util.List;

import app.salesreturn.SalesReturnItem;

/**
 * The Interface ListResultView.
 */
public interface ListResultView {

	/**
	 * Shows progress.
	 */
	void showProgress();

    /**
     * Displays error message to the user.
     *
     * @param error to display
     */
    void onError(String error);

    /**
     * Shows the resulting items.
     */
    void showResults(List<SalesReturnItem> mappedProducts);
}
