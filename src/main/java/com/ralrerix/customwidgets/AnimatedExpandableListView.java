/*
 * Fades the on-screen child rows of an ExpandableListView's groups in when a group opens and out
 * before it closes. expandGroupAnimated opens the group first and posts the fade-in, so it runs
 * after the list has laid out the new rows. collapseGroupAnimated works the other way round: it
 * fades the rows and calls collapseGroup from the end action of the last row's animation.
 * visibleChildRows maps each child of a group to its flat list position and then to an on-screen
 * view, and skips rows scrolled out of sight. The adapter's child methods are final and hand off
 * to the getReal pair.
 */
package com.ralrerix.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups can open and close with their rows fading in and out. Its
 * adapter supplies the rows through getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Fade length in milliseconds, used for both fading in and fading out.
     */
    private static final long ANIMATION_DURATION = 250;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract static class AnimatedBaseAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so a subclass cannot override this and rows always come from getRealChildView.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }

    /**
     * Opens the group; its rows fade in once the list has laid them out.
     */
    public boolean expandGroupAnimated(int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        // Posted because the new rows only exist after the next layout pass; read at once,
        // visibleChildRows would find none.
        post(() -> {
            for (View row : visibleChildRows(groupPosition)) {
                row.setAlpha(0f);
                row.animate().alpha(1f).setDuration(ANIMATION_DURATION);
            }
        });
        return expanded;
    }

    /**
     * Fades the group's rows out, then closes it.
     */
    public boolean collapseGroupAnimated(int groupPosition) {
        List<View> rows = visibleChildRows(groupPosition);
        // A group that is closed, or whose rows are all scrolled away, has nothing to fade, so it
        // closes at once.
        if (rows.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        for (View row : rows) {
            row.animate().alpha(0f).setDuration(ANIMATION_DURATION);
        }
        // All rows start together with the same duration, so the last row's end action runs when
        // the fade is over.
        rows.get(rows.size() - 1).animate().withEndAction(() -> {
            // Recycled rows must come back visible.
            for (View faded : rows) faded.setAlpha(1f);
            collapseGroup(groupPosition);
        });
        // Returns true at once, though the group only closes when the fade ends; collapseGroup's
        // own result is not used.
        return true;
    }

    private List<View> visibleChildRows(int groupPosition) {
        List<View> rows = new ArrayList<>();
        // Empty when the group is closed or no adapter is set.
        if (!isGroupExpanded(groupPosition) || getExpandableListAdapter() == null) return rows;
        int count = getExpandableListAdapter().getChildrenCount(groupPosition);
        for (int child = 0; child < count; child++) {
            // Flat positions count group and child rows from the top of the list; with group 0
            // open and holding 3 children, child 0 of group 1 is at flat 5.
            int flat = getFlatListPosition(getPackedPositionForChild(groupPosition, child));
            // getChildAt counts on-screen slots, so flat 5 with first visible 3 gives slot 2;
            // out-of-range slots give null and are skipped.
            View row = getChildAt(flat - getFirstVisiblePosition());
            if (row != null) rows.add(row);
        }
        return rows;
    }
}
