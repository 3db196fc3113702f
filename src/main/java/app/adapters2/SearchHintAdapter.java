/*
 * Lists saved search hints mixed with header rows, taking each row's view type from the status of
 * its OrderAddress. Status 0 inflates the header layout and shows the email as a title. Any other
 * value inflates the hint layout with a history icon, a delete icon and click handling. Clicks on
 * a hint or its delete icon go to the listener, if one is set. The hint list is the caller's own,
 * kept by reference, so addItems appends to the caller's list too.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ViewBindingKt;

import com.ralrerix.R;

import java.util.List;

import kotlin.Lazy;
import app.model2.OrderAddress;

public final class SearchHintAdapter extends RecyclerView.Adapter<SearchHintAdapter.HintViewHolder> {

    private final Context context;
    /**
     * Shared with the caller: changes made through addItems are visible to the caller, and changes
     * made by the caller are visible here.
     */
    private final List<OrderAddress> hints;
    private OnHintActionListener listener;

    public interface OnHintActionListener {
        void onHintClick(OrderAddress hint);
        void onDeleteClick(OrderAddress hint);
    }

    public SearchHintAdapter(Context context, List<OrderAddress> hints) {
        this.context = context;
        this.hints = hints;
    }

    public void setListener(OnHintActionListener listener) {
        this.listener = listener;
    }

    @Override
    public HintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Relies on getItemViewType: 0 gives the header layout, any other status the hint layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hint_header, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_hint, parent, false);
        }

        return new HintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HintViewHolder holder, int position) {
        if (hints.isEmpty()) {
            return; // safety check
        }

        // Read at the adapter position, and captured by the click handlers below.
        final OrderAddress hint = hints.get(holder.getAdapterPosition());

            if (getItemViewType(holder.getAdapterPosition()) == 0) {
                // Header
                holder.getHeaderText().setText(hint.getEmail());

            } else {
                // Normal item

                holder.getQueryText().setText(hint.getEmail());

                // The history icon sits at the left, and the other three sides are set to none.
                holder.getQueryText().setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_history, 0, 0, 0);

                holder.getDeleteIcon().setVisibility(View.VISIBLE);

                holder.getDeleteIcon().setOnClickListener(v -> {
                    if (listener != null) listener.onDeleteClick(hint);
                });

                holder.getQueryText().setOnClickListener(v -> {
                    if (listener != null) listener.onHintClick(hint);
                });
            }

    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    // 0 marks a header row, any other value a search hint row
    @Override
    public int getItemViewType(int position) {
        // Any status other than 0, such as 1 or 2, falls into the hint layout branch of
        // onCreateViewHolder.
        return hints.get(position).getStatus();

    }

    /**
     * One holder type serves both layouts. Header holders only call getHeaderText, so the
     * hint-only views are never looked up in a header row.
     */
    public final class HintViewHolder extends RecyclerView.ViewHolder {
        public HintViewHolder(View itemView) {
            super(itemView);
        }

        private final Lazy queryText = ViewBindingKt.bindViewLazy(R.id.tvSearchQuery, itemView);
        private final Lazy deleteIcon = ViewBindingKt.bindViewLazy(R.id.ivDelete, itemView);
        private final Lazy headerText = ViewBindingKt.bindViewLazy(R.id.tvHeader, itemView);

        public TextView getQueryText() {
            return (TextView) queryText.getValue();
        }

        public ImageView getDeleteIcon() {
            return (ImageView) deleteIcon.getValue();
        }

        public TextView getHeaderText() {
            return (TextView) headerText.getValue();
        }
    }

    /**
     * Appends to the shared list and redraws every row.
     */
    public void addItems(List<OrderAddress> freshData) {
        hints.addAll(freshData);
        notifyDataSetChanged();
    }

}
