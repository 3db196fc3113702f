package app.gridspacing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every side gets the full spacing, so neighbours end up 2 × spacing apart. With 8 px, items sit
 * 16 px from each other and 8 px from the list edges.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int i) {
        this.spacing = i;
    }

    /**
     * i is a dimension resource id, converted here to whole pixels.
     */
    public ItemSpacingDecoration(Context context, int i) {
        this(context.getResources().getDimensionPixelSize(i));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(rect, view, recyclerView, state);
        int i = this.spacing;
        rect.set(i, i, i, i);
    }
}
