/*
 * Draws itemCount page dots. The dot at selectedPosition gets the big drawable and every other dot
 * the small one. setSelectedPosition moves the highlight by rebinding the whole row.
 */
package app.gridspacing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import kotlin.jvm.internal.Intrinsics;

public final class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {
    /**
     * Set once in the constructor, so the number of dots never changes.
     */
    private final int itemCount;
    /**
     * Starts at 0, so the first dot is highlighted until a position is set; a value outside 0 to
     * itemCount - 1 highlights no dot.
     */
    private int selectedPosition;

    private final Context context;

    public IndicatorAdapter(Context context, int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
    }

    /**
     * Rebinds every dot, so both the previously selected dot and the new one are redrawn.
     */
    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Uses the holder's adapter position rather than the position argument. With
        // selectedPosition 2 and four dots, dot 2 gets dot_orange_big and dots 0, 1 and 3 get
        // dot_orange_small.
        viewHolder.getIndicator().setImageResource(viewHolder.getAdapterPosition() == selectedPosition ? R.drawable.dot_orange_big : R.drawable.dot_orange_small);
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view = LayoutInflater.from(context).inflate(R.layout.item_indicator, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.…icator, viewGroup, false)");
        return new IndicatorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    public final class IndicatorViewHolder extends RecyclerView.ViewHolder {
        private ImageView indicator;

        public IndicatorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.ivIndicator);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.ivIndicator)");
            this.indicator = (ImageView) findViewById;
        }

        public final ImageView getIndicator() {
            return this.indicator;
        }
    }
}
