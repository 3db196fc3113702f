package app.util.function;

/**
 * A screen that asks DownloadLinkPresenter whether a file can be downloaded: progress, an error
 * text, and the answer.
 */
public interface DownloadLinkView {
    void showLoader();

    void hideLoader();

    void showError(String message);

    void showDownloadLink(boolean available);
}
