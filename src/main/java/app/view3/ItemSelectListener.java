package app.view3;

/**
 * Receives the code of the item the user picked.
 */
public interface ItemSelectListener {
    void onItemSelected(String itemCode);
}
