/*
 * Shows a list of feedback options, each with a tick icon, and lets the user switch any number of
 * them on and off. Tapping a row adds or removes its id in selectedIds and rebinds every row, so
 * each bind recomputes the tick drawable from that map. getSelectedIds turns the current selection
 * into one comma-separated string, in the order the ids were selected.
 */
package app.feedback2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ViewBindingKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.ralrerix.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

import feedback2.FeedbackOption;

public final class FeedbackOptionAdapter extends RecyclerView.Adapter<FeedbackOptionAdapter.ViewHolder> {

    private final List<FeedbackOption> items;

    private final Context context;

    /**
     * Key and value are the same id. A LinkedHashMap keeps selection order, and an id that is
     * removed and added again moves to the end.
     */
    private final Map<String, String> selectedIds = new LinkedHashMap<>();

    public FeedbackOptionAdapter(List<FeedbackOption> items, Context ctx) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(ctx, "context");
        this.items = items;
        context = ctx;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        /**
         * Each view is looked up by id on first access through its Lazy and reused after that.
         */
        private final Lazy itemLayout;
        private final Lazy titleView;
        private final Lazy checkBox;

        public ViewHolder(View view) {
            super(view);
            root = view;
            itemLayout = ViewBindingKt.bindViewLazy(R.id.llItem, view);
            titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, view);
            checkBox = ViewBindingKt.bindViewLazy(R.id.ivCheckBox, view);
        }

        public final ImageView getCheckBox() {
            return (ImageView) checkBox.getValue();
        }

        public final LinearLayout getItemLayout() {
            return (LinearLayout) itemLayout.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }

    /**
     * Flips one id in or out of the selection. notifyDataSetChanged rebinds all rows because the
     * adapter keeps no record of which position holds the id.
     */
    private static final void toggleSelection(FeedbackOptionAdapter adapter, String feedbackId, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(feedbackId, "feedbackId");

        if (adapter.selectedIds.containsKey(feedbackId)) {
            adapter.selectedIds.remove(feedbackId);
        } else {
            adapter.selectedIds.put(feedbackId, feedbackId);
        }

        adapter.notifyDataSetChanged();
    }

    // Joins the selected ids and removes all whitespace from the result
    public final String getSelectedIds() {
        // The separator is ", ", with no prefix or postfix, and a limit of -1 means no truncation,
        // so the "..." marker is never used. With ids 12 then 7 this gives "12, 7", which the
        // regex below turns into "12,7"; an empty selection yields an empty string.
        String result = CollectionsKt.joinToString(
                MapsKt.toMap(selectedIds).values(),
                ", ", "", "", -1, "...",
                ItemTextTransform.INSTANCE
        );
        Regex splitter = new Regex("\\s");
        return StringsKt.trim(splitter.replace(result, "")).toString();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        Intrinsics.checkNotNullParameter(vh, "vh");

        // The click listener below captures this id, so each bind replaces the row's listener with
        // one for the item now shown.
        String feedbackMasId = items.get(vh.getAdapterPosition()).getFeedbackMasId();
        vh.getTitleView().setText(items.get(vh.getAdapterPosition()).getMasDesc());

        // Green tick for selected ids, grey for the rest.
        int imageResId = selectedIds.containsKey(feedbackMasId) ? R.drawable.vg_tick_green : R.drawable.vg_tick_grey;
        vh.getCheckBox().setImageResource(imageResId);

        vh.getItemLayout().setOnClickListener((View v) -> {
            toggleSelection(FeedbackOptionAdapter.this, feedbackMasId, v);
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_feedback_option, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.…ck_option, parent, false)");
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
