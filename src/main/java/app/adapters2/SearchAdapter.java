/*
 * Builds one row per entry of the caller's list, reading each entry's getEmail() value as a
 * category code. That code picks the row's label and its icons from three maps built in the
 * constructor. The row at selectedPosition gets the blue icon, the primary text colour and a
 * colorPrimary divider, and every other row gets the grey variants. setSelectedPosition only
 * stores the index and the adapter never notifies RecyclerView itself, so the highlight moves only
 * when rows are rebound.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.OrderAddress;
import app.search5.ProductCategory;
import app.ui.binding.ViewBindingKt;

import com.ralrerix.R;

import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * RecyclerView adapter for the search type rows (Medicine, Household). Each row shows an
 * icon and a label; the selected row gets the blue icon, the primary text colour and a
 * coloured divider. Clicks are passed to a [SelectionListener].
 */
public final class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * Callback fired when a row is tapped.
     */
    public interface SelectionListener {
        /**
         * position is the row's adapter position at bind time, and key is its category code, with
         * "" passed in place of a null code.
         */
        void onItemSelected(int position, String key);
    }

    private final Context context;
    /**
     * Kept by reference, not copied, so getItemCount and each bind see the caller's later changes
     * to this list.
     */
    private final List<OrderAddress> headerItems;
    /**
     * The keys are category codes and the values are row text, with two codes sharing "Medicine";
     * a code missing here gives null text.
     */
    private final Map<String, String> dosageLabels;
    private final Map<String, Integer> greyIcons;
    private final Map<String, Integer> blueIcons;
    private SelectionListener listener;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SearchAdapter(Context context, List<OrderAddress> headerItems) {
        this.context = context;
        this.headerItems = headerItems;
        dosageLabels = MapsKt.mapOf(
                TuplesKt.to(ProductCategory.N_OTC.getLabel(), "Medicine"),
                TuplesKt.to(ProductCategory.MEDICINE.getLabel(), "Medicine"),
                TuplesKt.to(ProductCategory.OTC.getLabel(), "Household"));
        greyIcons = MapsKt.mapOf(
                TuplesKt.to(ProductCategory.N_OTC.getLabel(), R.drawable.vg_is_medicine_grey),
                TuplesKt.to(ProductCategory.MEDICINE.getLabel(), R.drawable.vg_is_medicine_grey),
                TuplesKt.to(ProductCategory.OTC.getLabel(), R.drawable.vg_is_household_grey));
        blueIcons = MapsKt.mapOf(
                TuplesKt.to(ProductCategory.N_OTC.getLabel(), R.drawable.vg_is_medicine_blue),
                TuplesKt.to(ProductCategory.MEDICINE.getLabel(), R.drawable.vg_is_medicine_blue),
                TuplesKt.to(ProductCategory.OTC.getLabel(), R.drawable.vg_is_household_blue));
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return headerItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        if (headerItems.isEmpty()) {
            return;
        }

        // Both the lambda below and the highlight check use this value, so a click reports the
        // position the row had when it was bound.
        final int adapterPosition = vh.getAdapterPosition();
        String categoryCode = headerItems.get(adapterPosition).getEmail();
        vh.getSearchTypeText().setText(dosageLabels.get(categoryCode));

        if (selectedPosition == adapterPosition) {
            // The containsKey test keeps a null Integer from being unboxed into the int argument;
            // any code absent from the map falls back to icon_no_image.
            vh.getImageView().setImageResource(blueIcons.containsKey(categoryCode)
                    ? blueIcons.get(categoryCode)
                    : R.drawable.icon_no_image);
            vh.getSearchTypeText().setTextColor(ContextCompat.getColor(context, R.color.light_bg_dark_primary_text));
            vh.getDivider().setBackgroundResource(R.color.colorPrimary);
        } else {
            vh.getImageView().setImageResource(greyIcons.containsKey(categoryCode)
                    ? greyIcons.get(categoryCode)
                    : R.drawable.icon_no_image);
            vh.getSearchTypeText().setTextColor(ContextCompat.getColor(context, R.color.light_bg_dark_secondary_text));
            vh.getDivider().setBackgroundResource(R.color.white);
        }

        // The listener is read when the tap happens, so one set after binding still receives
        // clicks, and taps are ignored while it is null.
        vh.getItemLayout().setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemSelected(adapterPosition, categoryCode != null ? categoryCode : "");
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself, while parent still supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.is_adapter_search_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each Lazy resolves its view inside the row on the first getValue and returns that same view
     * afterwards. The casts in the getters require the layout's views to match those types,
     * otherwise they throw ClassCastException.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final Lazy itemLayout;
        private final Lazy searchTypeText;
        private final Lazy imageView;
        private final Lazy divider;

        public ViewHolder(View v) {
            super(v);
            this.itemLayout = ViewBindingKt.bindViewLazy(R.id.llItem, v);
            this.searchTypeText = ViewBindingKt.bindViewLazy(R.id.tvSearchType, v);
            this.imageView = ViewBindingKt.bindViewLazy(R.id.ivImage, v);
            this.divider = ViewBindingKt.bindViewLazy(R.id.vDivider, v);
        }

        public View getDivider() {
            return (View) this.divider.getValue();
        }

        public ImageView getImageView() {
            return (ImageView) this.imageView.getValue();
        }

        public LinearLayout getItemLayout() {
            return (LinearLayout) this.itemLayout.getValue();
        }

        public TextView getSearchTypeText() {
            return (TextView) this.searchTypeText.getValue();
        }
    }
}
