package app.view3;

/**
 * Receives the code of the item the user picked, or the message of a request that failed.
 */
public interface ItemSelectListener {
    void onItemSelected(String itemCode);

    void onFailure(String message);
}
