package app.contract.list;

import java.util.List;

import app.salesreturn.SalesReturnItem;

/**
 * The Interface ListResultView.
 */
public interface ListResultView {

	/**
	 * Ends the loading state once a reply has arrived.
	 */
	void hideLoading();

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
