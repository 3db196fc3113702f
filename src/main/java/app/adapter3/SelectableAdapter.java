/*
 * Shows a single-choice list of OrderAddress rows, each with an email label and a radio icon. The
 * current choice is held as a name string in selectedId. A tap on the row container or on the icon
 * stores that item's name, passes it to the onItemClick callback, and then redraws every row. The
 * redraw lets each bind compare names again and pick the checked or unchecked drawable.
 * setSelectedId changes the choice without notifying, so rows already on screen keep their icons
 * until they are next bound. The list passed in is kept as is rather than copied.
 */
package app.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RadioButtonItemBinding;
import app.model2.OrderAddress;
import app.util.LogUtil;

import com.ralrerix.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.SelectableViewHolder> {
    private final Context context;
    private List<OrderAddress> items;
    private final Function1<String, Unit> onItemClick;
    /**
     * Compared against each item's name during bind. It is set by taps and by setSelectedId.
     */
    private String selectedId;

    public SelectableAdapter(Context context,
                             List<OrderAddress> list,
                             Function1<? super String, Unit> onItemClick) {
        this.context = context;
        this.items = list;
        // The cast drops the wildcard. A Function1 that accepts any supertype of String also
        // accepts a String, which is all invoke is ever given here.
        this.onItemClick = (Function1<String, Unit>) onItemClick;
        this.selectedId = "";
    }

    public final class SelectableViewHolder extends RecyclerView.ViewHolder {
        private final RadioButtonItemBinding binding;

        public SelectableViewHolder(RadioButtonItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(final OrderAddress item) {
            RadioButtonItemBinding binding = this.binding;
            SelectableAdapter adapter = SelectableAdapter.this;
            binding.tvTextView.setText(item.getEmail());
            // Case-sensitive exact match. Only the row whose name equals selectedId shows as
            // checked.
            binding.ibRadio.setImageResource((TextUtils.equals(item.getName(), adapter.selectedId))
                    ? R.drawable.vg_radio_button_checked_blue_24px : R.drawable.vg_radio_button_unchecked_blue_24px);
            // Both handlers are replaced on every bind, so they always hold this row's current
            // item.
            binding.rootContainer.setOnClickListener(view ->
                    onRowClick(this, item, adapter, view));
            binding.ibRadio.setOnClickListener(view ->
                    onIconClick(this, item, adapter, view));
        }

        private static final void onRowClick(SelectableViewHolder holder, OrderAddress item, SelectableAdapter adapter, View view) {
            LogUtil.logError("Adapter click- " + holder.getItemId() + ' ' + item.getName());
            // String.valueOf turns a null name into the text "null", so selectedId and the
            // callback argument are never null after a tap.
            adapter.selectedId = String.valueOf(item.getName());
            adapter.onItemClick.invoke(String.valueOf(item.getName()));
            // Without the full redraw, the previously checked row would keep its checked icon.
            adapter.notifyDataSetChanged();
        }

        /**
         * Performs the same steps as onRowClick, so tapping the icon and tapping the row behave
         * the same.
         */
        private static final void onIconClick(SelectableViewHolder holder, OrderAddress item, SelectableAdapter adapter, View view) {
            LogUtil.logError("Adapter click- " + holder.getItemId() + ' ' + item.getName());
            adapter.selectedId = String.valueOf(item.getName());
            adapter.onItemClick.invoke(String.valueOf(item.getName()));
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SelectableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RadioButtonItemBinding viewBinding = RadioButtonItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new SelectableViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    public void setSelectedId(String itemId) {
        // Takes effect only on rows bound after this call.
        this.selectedId = itemId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
