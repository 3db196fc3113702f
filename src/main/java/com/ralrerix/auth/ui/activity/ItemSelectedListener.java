/*
 * Listens for spinner selections. Position 0 is ignored. For any other position it logs the entry,
 * sets the activity's bank name to "1" when the entry is exactly "Wholesale" and to "0" otherwise,
 * then refreshes which views are visible.
 */
package com.ralrerix.auth.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.util.LogUtil;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ArrayList<String> list;
    final ProfileCompletionActivity activity;

    ItemSelectedListener(ArrayList<String> list, ProfileCompletionActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
        // Index 0 never changes state; `list` must hold an entry for every position the spinner
        // can report.
        if(position > 0){
            LogUtil.logError("item " + list.get(position));
            // For example, for list ["A", "Wholesale", "B"], position 1 gives "1" and position 2
            // gives "0"; the match is case-sensitive.
            ProfileCompletionActivity.setBankName(activity, "Wholesale".equals(list.get(position)) ? "1" : "0");
            ProfileCompletionActivity.refreshViewVisibility(activity);
        }
    }

    // This method is required by the OnItemSelectedListener interface but can be left empty if not needed.
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
