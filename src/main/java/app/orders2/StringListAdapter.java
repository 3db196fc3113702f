/*
 * Shows a list of strings, one text row each, and reports the string of a tapped row to the
 * function passed in. The list is kept by reference rather than copied, so changes the caller
 * makes appear only after the caller notifies this adapter.
 */
package app.orders2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SimpleListItemBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class StringListAdapter  extends RecyclerView.Adapter<StringListAdapter.ItemViewHolder>{

    private final Context context;
    private final List<String> items;
    /**
     * Called with the row's text, and its Unit result is ignored.
     */
    private final Function1<? super String, Unit> onItemClick;

    public StringListAdapter(Context mContext, List<String> items, Function1<? super String, Unit> onItemClick){
        super();
        this.context = mContext;
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        final SimpleListItemBinding binding = SimpleListItemBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder{
        /**
         * Generated view binding, whose text view is the one filled in and made clickable.
         */
        private final SimpleListItemBinding binding;

        public ItemViewHolder(@NonNull final SimpleListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public void bind(final String item){
            binding.text.setText(item);
            // Each bind replaces the click listener, so a recycled row reports the string it now
            // shows rather than the one it showed before.
            binding.text.setOnClickListener(view -> onItemClick.invoke(item));
        }
    }
}
