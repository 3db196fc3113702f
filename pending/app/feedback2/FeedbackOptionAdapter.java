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
import cj.f_2;
import cj.g_2;

import com.ralrerix.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ki.e0_2;
import ki.n_2;

import vi.l_2;

/**
 * Lists feedback options with a tick each. Selection is kept by option id, not by position.
 */
public final class FeedbackOptionAdapter extends RecyclerView.Adapter<FeedbackOptionAdapter.ViewHolder> {

    private final List<FeedbackOption> items;

    private final Context context;

    /**
     * Used as a set: key and value are both the option id. Entries keep their insertion order.
     */
    private final Map<String, String> selectedIds = new LinkedHashMap<>();

    public FeedbackOptionAdapter(List<FeedbackOption> items, Context ctx) {
        l_2.f(items, "items");
        l_2.f(ctx, "context");
        this.items = items;
        context = ctx;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final View root;

        private final ji.g_2 itemLayout;
        private final ji.g_2 titleView;
        private final ji.g_2 checkBox;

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

    private static final void toggleSelection(FeedbackOptionAdapter adapter, String feedbackId, View view) {
        l_2.f(adapter, "this$0");
        l_2.f(feedbackId, "$id");

        // A second tap on a selected id removes it, so each tap toggles.
        if (adapter.selectedIds.containsKey(feedbackId)) {
            adapter.selectedIds.remove(feedbackId);
        } else {
            adapter.selectedIds.put(feedbackId, feedbackId);
        }

        // Rebinds every row so each tick image matches the new selection.
        adapter.notifyDataSetChanged();
    }

    // Joins the selected ids and removes all whitespace from the result
    public final String getSelectedIds() {
        String result = n_2.I(
                e0_2.m(selectedIds).values(),
                null, null, null, 0, null,
                ItemTextTransform.INSTANCE,
                31, null
        );
        f_2 splitter = new f_2("\\s");
        return g_2.F0(splitter.b(result, "")).toString();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh2, int position) {
        l_2.f(vh2, "vh");

        String feedbackMasId = items.get(vh2.j()).getId();
        vh2.getTitleView().setText(items.get(vh2.j()).getTitle());

        // Green tick for a selected id, grey otherwise.
        int imageResId = selectedIds.containsKey(feedbackMasId) ? R.drawable.vg_tick_green : R.drawable.vg_tick_grey;
        vh2.getCheckBox().setImageResource(imageResId);

        // The listener captures this row's id, so each rebind replaces it with one for the item
        // now shown.
        vh2.getItemLayout().setOnClickListener((View v) -> {
            toggleSelection(FeedbackOptionAdapter.this, feedbackMasId, v);
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        l_2.f(parent, "parent");
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_feedback_option, parent, false);
        l_2.e(view, "from(context).inflate(R.…ck_option, parent, false)");
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
