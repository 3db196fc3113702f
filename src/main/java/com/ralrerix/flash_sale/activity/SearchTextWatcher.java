package com.ralrerix.flash_sale.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher attached to the search field of {@link SaleFilterActivity};
 * it takes no action on text changes.
 */
public final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher() {}

    /**
     * All three callbacks are empty, so typing in the search field changes neither filter list.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
