/*
 * Lists dashboard utilities, each with a title, an image and a clickable row. onCreateViewHolder
 * inflates item_dash_utilities with the adapter's context, and UtilityViewHolder resolves its
 * three child views through Lazy values that its getters unwrap. onBindViewHolder fills a row from
 * the list item at the holder's adapter position, logs it, loads the image by drawable name and
 * routes row clicks to onItemClick.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import kotlin.Lazy;

import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.ViewBindingKt;

import app.model.DashboardItem;

public final class UtilitiesAdapter extends RecyclerView.Adapter<UtilitiesAdapter.UtilityViewHolder> {
    private final Context context;
    private final List<DashboardItem> histories;

    public static final class UtilityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each Lazy is built from a view ID and the row view. The getters cast its value to the
         * expected widget type, so a layout with a different widget under that ID fails with
         * ClassCastException on access.
         */
        private final Lazy imageView;
        private final Lazy titleView;
        private final Lazy mainLayout;

        public UtilityViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.imageView = ViewBindingKt.bindViewLazy(R.id.ivImage, view);
            this.titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, view);
            this.mainLayout = ViewBindingKt.bindViewLazy(R.id.llMain, view);
        }

        public final ImageView getImageView() {
            return (ImageView) this.imageView.getValue();
        }

        public final LinearLayout getMainLayout() {
            return (LinearLayout) this.mainLayout.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) this.titleView.getValue();
        }
    }

    public UtilitiesAdapter(Context context, List<DashboardItem> histories) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(histories, "histories");
        this.context = context;
        this.histories = histories;
    }

    @Override
    public UtilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.item_dash_utilities, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "from(context).inflate(R.\u2026utilities, parent, false)");
        return new UtilityViewHolder(viewInflate);
    }

    private static final void onItemClick(View view) {
    }

    @Override
    public int getItemCount() {
        return this.histories.size();
    }

    @Override
    public void onBindViewHolder(UtilityViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position argument i is not used; the index comes from holder.getAdapterPosition().
        DashboardItem dashboardItem = this.histories.get(holder.getAdapterPosition());
        // The amount only appears in this log line, since the row shows no amount.
        LogUtil.logError("Title:  " + dashboardItem.getTitle() + " Amt: " + dashboardItem.getAmount() + " img " + dashboardItem.getImageName());
        holder.getTitleView().setText(dashboardItem.getTitle());
        // The image name is looked up as a drawable in this app's package, and getIdentifier
        // returns 0 when no drawable has that name.
        holder.getImageView().setImageResource(this.context.getResources().getIdentifier(dashboardItem.getImageName(), "drawable", this.context.getPackageName()));
        // A new listener is set on every bind, which replaces the one left by the holder's
        // previous item when the row is recycled.
        holder.getMainLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UtilitiesAdapter.onItemClick(view);
            }
        });
    }
}
