/*
 * Package-private constructor limits creation to this package, where FilterActivity attaches an
 * instance to its search field; all three callbacks have empty bodies.
 */
package com.ralrerix.product_listing.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener for the search field; it ignores all text changes.
 */
public final class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
