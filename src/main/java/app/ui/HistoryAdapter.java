/*
 * Shows a list of monthly saving entries in a RecyclerView. onCreateViewHolder inflates each row
 * from the MonthWiseSavingBinding layout, and onBindViewHolder fills it through
 * HistoryViewHolder.bind with the list item at the holder's adapter position. The list is kept by
 * reference, so the row count follows its current size.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import app.binding.MonthWiseSavingBinding;

import kotlin.jvm.internal.Intrinsics;

import app.model.HistoryItem;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context context;
    private final List<HistoryItem> histories;

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final MonthWiseSavingBinding binding;

        public HistoryViewHolder(MonthWiseSavingBinding viewBinding) {
            super(viewBinding.getRoot());
            Intrinsics.checkNotNullParameter(viewBinding, "viewBinding");
            this.binding = viewBinding;
        }

        /**
         * Shows the month text and the amount prefixed with the rupee symbol string, so an amount
         * of 250 becomes the symbol followed by 250.
         */
        public final void bind(HistoryItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            MonthWiseSavingBinding monthWiseSavingBinding = this.binding;
            monthWiseSavingBinding.tvMonth.setText(item.getMonth());
            monthWiseSavingBinding.tvTotalSaving.setText(monthWiseSavingBinding.getRoot().getContext().getString(R.string.rupee_sym_txt) + item.getAmount());
        }
    }

    public HistoryAdapter(Context context, List<HistoryItem> histories) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(histories, "histories");
        this.context = context;
        this.histories = histories;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflation uses the parent's context, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        MonthWiseSavingBinding monthWiseSavingBindingInflate = MonthWiseSavingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(monthWiseSavingBindingInflate, "inflate(\n            Lay\u2026          false\n        )");
        return new HistoryViewHolder(monthWiseSavingBindingInflate);
    }

    @Override
    public int getItemCount() {
        // Because the list is not copied, changes made to it need the usual adapter notify calls
        // before the rows refresh.
        return this.histories.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position argument i is not used; the index comes from holder.getAdapterPosition().
        holder.bind(this.histories.get(holder.getAdapterPosition()));
    }
}
