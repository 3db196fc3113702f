package app.ui.binding;

/**
 * Reports the item of a tapped row (a String, a banner, a product...) to the screen that owns the
 * list.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
