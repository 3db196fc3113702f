/*
 * Shows a list of integers, one per row, and reports the number in a tapped row to the listener
 * given at construction. onCreateViewHolder inflates simple_list_item_new, and each holder looks
 * up txtView lazily. onBindViewHolder writes the number into that view and installs a click
 * handler that reads the list again when tapped.
 */
package app.product.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import kotlin.Lazy;
import app.ui.binding.ViewBindingKt;

public final class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {

    private final List<Integer> numbers;
    private final OnNumberSelectedListener callback;
    private Context context;

    public NumberAdapter(@NonNull Context mContext,
                         @NonNull List<Integer> numbers,
                         @NonNull OnNumberSelectedListener callback) {
        this.context = mContext;
        this.numbers = numbers;
        this.callback = callback;
    }

    /**
     * index is the position captured at bind time, and the list is read on each tap, so the
     * reported value is whatever sits at that index when the tap happens.
     */
    private static void onNumberClick(NumberAdapter adapter, int index, View v) {
        OnNumberSelectedListener selectedListener = adapter.callback;
        Integer number = adapter.numbers.get(index);
        selectedListener.onNumberSelected(number.intValue());
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int index) {
        // intValue() unboxes the element, so a null entry throws NullPointerException; a value of
        // 5 is shown as "5".
        holder.getTextView().setText(String.valueOf(numbers.get(index).intValue()));

        NumberAdapter adapter = this;
        // The listener is replaced on every bind, so a recycled holder reports its new position
        // rather than the old one.
        holder.getTextView().setOnClickListener(v -> onNumberClick(adapter, index, v));
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_item_new, parent, false);
        return new NumberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(int number);
    }

    public static final class NumberViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kotlin's Lazy computes its value on the first getValue() call and caches it, so the view
         * lookup happens once per holder, at the first getTextView().
         */
        private final Lazy textViewLazy;

        public NumberViewHolder(@NonNull View mView) {
            super(mView);
            textViewLazy = ViewBindingKt.bindViewLazy(R.id.txtView, mView);
        }

        public final TextView getTextView() {
            return (TextView) textViewLazy.getValue();
        }
    }
}
