/*
 * Gives every RecyclerView item the same margin on all four sides, given either directly in pixels
 * or read from a dimension resource.
 */
package app.gridspacing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Margin in pixels applied to each side of each item.
     */
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * dimenResId is a dimension resource id, converted here to whole pixels.
     */
    public ItemSpacingDecoration(Context context, int dimenResId) {
        this(context.getResources().getDimensionPixelSize(dimenResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        int spacing = this.spacing;
        // Offsets add up between neighbours: with spacing 8, two adjacent items sit 16 px apart
        // while the outer edges get 8 px.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
