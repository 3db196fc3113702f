package app.presenter2;

/**
 * What the image upload screens ask of their presenter: upload the selected images, and let go of
 * the screen when it closes.
 */
public interface ProductImageContract {
    void onUploadClicked();

    void detach();
}
