/*
 * Callbacks for two separate results, the due list and the company list, each with its own error
 * method, plus loader toggles.
 */
package contract;

import app.model.AddressDetails;
import app.model2.OrderAddress;

import java.util.List;

/**
 * What DueReportPresenter reports to the due report screen.
 */
public interface DueReportView {

    void showLoader();

    void hideLoader();

    void showError(String msg);

    void showDueList(List<? extends AddressDetails> dueReports);

    void showCompanyList(List<OrderAddress> list);

    void showCompanyListError(String msg);
}
