package contract;

/**
 * What DownloadLinkPresenter reports to its screen.
 */
public interface DownloadLinkView {

    void showLoader();

    void hideLoader();

    void showError(String errorMsg);

    void showDownloadLink(boolean available);
}
