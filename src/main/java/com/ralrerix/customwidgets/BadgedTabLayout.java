/*
 * Adds a small text badge beside a tab's title in a Material TabLayout. Badge texts are stored by
 * position in badgeTexts. setBadgeText updates both the stored value and the tab now at that
 * position, and addTab puts the stored text back on any tab added there later. showBadge builds a
 * title-plus-badge custom view the first time and reuses it afterwards, finding the badge by its
 * tag. The truncation mode is kept in a field so that badges made later get it as well.
 */
package com.ralrerix.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that can show a short badge text (such as a count) beside a tab's title. Badges are
 * kept by tab position, so tabs that a mediator creates again get their badge back.
 */
public class BadgedTabLayout extends TabLayout {

    /**
     * Keyed by position, not by Tab, so the text outlives the Tab objects; a null entry means no
     * badge.
     */
    private final SparseArray<String> badgeTexts = new SparseArray<>();
    /**
     * Null until setBadgeTruncateAt is called, and a null passed to setEllipsize means no
     * ellipsis.
     */
    private TextUtils.TruncateAt badgeTruncateAt;

    public BadgedTabLayout(@NonNull Context context) {
        super(context);
    }

    public BadgedTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgedTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBadgeText(int position, String text) {
        badgeTexts.put(position, text);
        Tab tab = getTabAt(position);
        if (tab != null) showBadge(tab, text);
    }

    public void setBadgeTruncateAt(TextUtils.TruncateAt truncateAt) {
        badgeTruncateAt = truncateAt;
        for (int i = 0; i < getTabCount(); i++) {
            // Null for tabs that have no custom view yet; those get the mode when showBadge
            // creates their badge.
            TextView badge = badgeView(getTabAt(i));
            if (badge != null) badge.setEllipsize(truncateAt);
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // Looked up by the position passed in, so a stored badge follows whatever tab lands at
        // that index.
        String text = badgeTexts.get(position);
        if (text != null) showBadge(tab, text);
    }

    private void showBadge(Tab tab, String text) {
        TextView badge = badgeView(tab);
        if (badge == null) {
            // TabLayout puts the tab's title into the custom view's android.R.id.text1.
            TextView title = new TextView(getContext());
            title.setId(android.R.id.text1);
            if (getTabTextColors() != null) title.setTextColor(getTabTextColors());
            badge = new TextView(getContext());
            // The class object serves as the tag, so badgeView can find this TextView without an
            // id.
            badge.setTag(BadgedTabLayout.class);
            badge.setSingleLine(true);
            // About four ems at most; longer text is cut according to badgeTruncateAt.
            badge.setMaxEms(4);
            badge.setEllipsize(badgeTruncateAt);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            // Padding is in raw pixels, not dp.
            badge.setPadding(8, 0, 8, 0);
            LinearLayout content = new LinearLayout(getContext());
            content.setGravity(Gravity.CENTER);
            content.addView(title);
            content.addView(badge);
            tab.setCustomView(content);
        }
        badge.setText(text);
        // A null or empty text hides the badge with GONE, so it takes no space, while the custom
        // view stays.
        badge.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Nullable
    private static TextView badgeView(@Nullable Tab tab) {
        View content = tab != null ? tab.getCustomView() : null;
        return content != null ? (TextView) content.findViewWithTag(BadgedTabLayout.class) : null;
    }
}
