/*
 * RecyclerView adapter that shows one row per search-type key, mapping each key to a display title
 * and to a grey or blue icon. onCreateViewHolder inflates each row, and its holder resolves the
 * row's child views lazily by id. onBindViewHolder styles a row as selected when its position
 * equals the stored selected position, and wires a tap to forward the row's position and key to
 * the registered listener. setSelectedPosition only stores the value, so the caller has to refresh
 * the list for the new styling to appear.
 */
package search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;
import java.util.Map;

import app.category2.ProductCategory;
import app.ui.binding.ViewBindingKt;
import kotlin.Lazy;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.SearchTypeViewHolder> {
    private final Context context;
    private final List<String> headerItems;
    /**
     * Keyed by the MEDICINE and OTC labels only; any other key gets a null title.
     */
    private final Map<String, String> titles;
    private final Map<String, Integer> greyIcons;
    private final Map<String, Integer> blueIcons;
    /**
     * Starts at 0, so the first row shows as selected until a caller changes it.
     */
    private int selectedPosition;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    public SearchTypeAdapter(Context context, List<String> headerItems) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(headerItems, "headerItems");
        this.context = context;
        this.headerItems = headerItems;
        this.titles =
            MapsKt.mapOf(
                TuplesKt.to(ProductCategory.MEDICINE.getLabel(), "Medicine"),
                TuplesKt.to(ProductCategory.OTC.getLabel(), "Household Supplies")
            );
        this.greyIcons =
            MapsKt.mapOf(
                TuplesKt.to(ProductCategory.MEDICINE.getLabel(), R.drawable.vg_is_medicine_grey),
                TuplesKt.to(ProductCategory.OTC.getLabel(), R.drawable.vg_is_household_grey)
            );
        this.blueIcons =
            MapsKt.mapOf(
                TuplesKt.to(ProductCategory.MEDICINE.getLabel(), R.drawable.vg_is_medicine_blue),
                TuplesKt.to(ProductCategory.OTC.getLabel(), R.drawable.vg_is_household_blue)
            );
    }

    /**
     * Reads the listener when the tap happens rather than at bind time, so a listener registered
     * after binding still receives taps.
     */
    private static final void onItemClicked(SearchTypeAdapter adapter, int position, String itemType, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        OnItemClickListener onItemClickListener = adapter.listener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, itemType);
        }
    }

    @Override
    public void onBindViewHolder(SearchTypeViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "vh");
        if (!this.headerItems.isEmpty()) {
            // The position argument drives both the data lookup and the click callback.
            int adapterPosition = position;
            String itemType = this.headerItems.get(adapterPosition);
            TextView typeText = holder.getTypeText();
            // A key missing from the titles map passes null here.
            typeText.setText(this.titles.get(itemType));
            int selected = this.selectedPosition;
            // Used when a key has no icon entry in the chosen map.
            int noImage = R.drawable.icon_no_image;
            // The selected type gets the blue icon, primary text and a coloured divider
            if (selected == adapterPosition) {
                Integer blueIcon = this.blueIcons.get(itemType);
                holder.getImageView().setImageResource(blueIcon != null ? blueIcon.intValue() : noImage);
                TextView selectedText = holder.getTypeText();
                Context ctx = this.context;
                selectedText.setTextColor(ContextCompat.getColor(ctx, R.color.light_bg_dark_primary_text));
                holder.getDivider().setBackgroundResource(R.color.colorPrimary);
            } else {
                Integer greyIcon = this.greyIcons.get(itemType);
                holder.getImageView().setImageResource(greyIcon != null ? greyIcon.intValue() : noImage);
                TextView unselectedText = holder.getTypeText();
                Context ctx = this.context;
                unselectedText.setTextColor(ContextCompat.getColor(ctx, R.color.light_bg_dark_secondary_text));
                holder.getDivider().setBackgroundResource(R.color.white);
            }
            SearchTypeAdapter resourceId = this;
            // The lambda captures the position and key from this bind, so a tap reports them as
            // they were when the row was last bound.
            holder.getItemLayout().setOnClickListener(view -> onItemClicked(
                resourceId,
                adapterPosition,
                itemType,
                view
            ));
        }
    }

    @Override
    public SearchTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.is_adapter_search_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…arch_item, parent, false)");
        return new SearchTypeViewHolder(view);
    }

    /**
     * Passing null removes the listener.
     */
    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Only stores the index and does not notify the adapter, so rows keep their old styling until
     * they are rebound.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return this.headerItems.size();
    }

    public final class SearchTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each lazy value looks up its view by id on first access, and the getters cast it to the
         * expected widget type.
         */
        private final Lazy itemLayoutLazy;
        private final Lazy typeTextLazy;
        private final Lazy imageViewLazy;
        private final Lazy dividerLazy;

        public SearchTypeViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "v");
            this.itemLayoutLazy = ViewBindingKt.bindView(R.id.llItem, itemView);
            this.typeTextLazy = ViewBindingKt.bindView(R.id.tvSearchType, itemView);
            this.imageViewLazy = ViewBindingKt.bindView(R.id.ivImage, itemView);
            this.dividerLazy = ViewBindingKt.bindView(R.id.vDivider, itemView);
        }

        public final ImageView getImageView() {
            return (ImageView) this.imageViewLazy.getValue();
        }

        public final LinearLayout getItemLayout() {
            return (LinearLayout) this.itemLayoutLazy.getValue();
        }

        public final TextView getTypeText() {
            return (TextView) this.typeTextLazy.getValue();
        }

        public final View getDivider() {
            return (View) this.dividerLazy.getValue();
        }
    }

    /**
     * Receives the tapped row's position and its search-type key.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String type);
    }
}
