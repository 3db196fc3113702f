/*
 * Declares the callbacks for a request that yields a list of ShopByCategoryModel entries: start,
 * success with that list, and failure with a message.
 */
package app.listener;

import java.util.ArrayList;

import category.ShopByCategoryModel;

public interface ResultCallback {
    void onSuccess(ArrayList<ShopByCategoryModel> body);
    void onError(String msg);
    void onStarted();
}
