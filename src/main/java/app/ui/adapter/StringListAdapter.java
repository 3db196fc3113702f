/*
 * Shows a list of strings in a RecyclerView, using SingleRegistrationImageBinding for each row's
 * title and delete button. Pressing delete reports the row's adapter position to the
 * OnStringClickListener. The adapter never removes items itself. The caller keeps the same list
 * instance passed to the constructor and handles any removal.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SingleRegistrationImageBinding;

import java.util.List;

public final class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {
    public interface OnStringClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<String> items;
    /**
     * Must be set before any delete button is pressed, since the click handler calls it without a
     * null check.
     */
    private OnStringClickListener listener;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnStringClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SingleRegistrationImageBinding binding = SingleRegistrationImageBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent,false);
        return new StringViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class StringViewHolder extends RecyclerView.ViewHolder {

        private final SingleRegistrationImageBinding binding;

        public StringViewHolder(SingleRegistrationImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(String currentItem) {
            binding.tvTitle.setText(currentItem);

            // The position is read when the button is clicked, not when the row is bound, so it
            // reflects any shift caused by earlier removals that the adapter has been told about.
            binding.btnDelete.setOnClickListener(v -> {
                listener.onItemClick(getAdapterPosition());
            });
        }
    }
}
