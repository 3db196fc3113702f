/*
 * Lists OrderAddress items by email and marks each row with a blue check icon when consentMap maps
 * the item's address to "1", or a grey one otherwise. Taps on the row text go to the
 * ConsentClickListener with the item itself. The icon state comes only from consentMap.
 * setConsentMap replaces the whole map and rebinds all rows, while the items list stays the one
 * passed at construction.
 */
package adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.binding.FilterListItemBinding;
import app.model2.OrderAddress;
import app.util.LogUtil;
import kotlin.collections.MapsKt;

public final class ConsentAdapter extends RecyclerView.Adapter<ConsentAdapter.ConsentViewHolder> {
    private final ConsentClickListener clickListener;
    private final Context context;
    private final List<OrderAddress> items;
    /**
     * Keyed by address. The map starts empty, so every row shows the grey icon until setConsentMap
     * is called.
     */
    private Map<String, String> consentMap = new LinkedHashMap<>();

    public interface ConsentClickListener {
        void onConsentClick(OrderAddress item);
    }

    public ConsentAdapter(Context context,
                              List<OrderAddress> items,
                              ConsentClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    public final class ConsentViewHolder extends RecyclerView.ViewHolder {
        private final FilterListItemBinding binding;

        public ConsentViewHolder(FilterListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        /**
         * Hands the listener the item captured when bind ran, rather than a position.
         */
        private static final void handleClick(ConsentAdapter adapter, OrderAddress currentItem, View view) {
            adapter.clickListener.onConsentClick(currentItem);
        }

        public final void bind(OrderAddress currentItem) {
            final ConsentAdapter adapter = ConsentAdapter.this;
            FilterListItemBinding parentBinding = binding;

            parentBinding.tvBrandName.setText(currentItem.getEmail());
            // The count view of the shared item layout is hidden on every bind.
            parentBinding.tvBrandCount.setVisibility(View.GONE);

            LogUtil.logError("ConsentAdapter holder - " + currentItem.getAddress() + " = " + adapter.consentMap.get(currentItem.getAddress()));

            // Only the exact string "1" counts as marked. A missing address, a null value or a
            // string such as "true" all give the grey icon.
            if ("1".equals(adapter.consentMap.get(currentItem.getAddress()))) {
                parentBinding.tvBrandName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_blue, 0, 0, 0);
            } else {
                parentBinding.tvBrandName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_grey, 0, 0, 0);
            }
            // Each bind replaces the listener, so a recycled view reports the item it currently
            // shows.
            parentBinding.tvBrandName.setOnClickListener( view -> {handleClick(adapter,currentItem,view);} );
        }

        }

        @Override
        public void onBindViewHolder(ConsentViewHolder holder, int position) {
            holder.bind(items.get(holder.getAdapterPosition()));
        }

        @Override
        public ConsentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FilterListItemBinding binding = FilterListItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new ConsentViewHolder(binding);
        }

        public final void setConsentMap(Map<String, String> item) {
            // toMap copies the given map, so later changes the caller makes to it do not reach the
            // rows. notifyDataSetChanged rebinds everything because any row's icon may have
            // changed.
            this.consentMap = MapsKt.toMap(item);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
}
