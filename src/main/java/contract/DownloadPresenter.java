package contract;

import java.util.Map;

/**
 * Request of a download link (app.report.presenter.DownloadLinkPresenter).
 */
public interface DownloadPresenter {

    void fetchDownloadLink(Map<String, String> postParam);
}
