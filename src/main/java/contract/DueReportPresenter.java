package contract;

import java.util.Map;

/**
 * Requests of the due report screen (app.report.presenter.DueReportPresenter).
 */
public interface DueReportPresenter {

    void fetchDueReportList(Map<String, String> postParam);

    void fetchCompanyList(Map<String, String> param);
}
