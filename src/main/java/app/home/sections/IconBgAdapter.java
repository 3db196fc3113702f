/*
 * Shows items as tiles from the adapter_hp_icon_bg_item layout, with the title set from each
 * item's email string and the image loaded by Picasso from its city string. The llParent layout is
 * sized to the constructor's width and height once per holder, when it is created. It also takes
 * the tap that reports the item to the click listener. Each bind replaces the text, image and
 * listener, so a recycled holder shows only its current item. A blank image string cancels any
 * pending load and shows a plain rectangle.
 */
package app.home.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.Lazy;

import app.model2.OrderAddress;
import app.ui.binding.ItemClickListener;
import app.util.DrawableFactory;
import app.util.AppUtils;

import static app.ui.binding.ViewBindingKt.bindViewLazy;

public final class IconBgAdapter extends RecyclerView.Adapter<IconBgAdapter.IconBgViewHolder> {
    private final ItemClickListener<OrderAddress> clickListener;

    private final List<OrderAddress> items;
    /**
     * Tile size in pixels, given to llParent as LinearLayout params at holder creation.
     */
    private final int itemWidth, itemHeight;
    private final Context context;
    /**
     * Built from the context once so each onCreateViewHolder call can reuse it.
     */
    private final LayoutInflater inflater;

    public IconBgAdapter(Context context,
                         List<OrderAddress> list,
                         int itemWidth,
                         int itemHeight,
                         ItemClickListener<OrderAddress> onItemClickListener) {
        this.context = context;
        this.items = list;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.clickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull IconBgViewHolder holder, int index) {
        // The item comes from the index argument; the listener below captures it for this bind.
        final OrderAddress currentItem = items.get(index);
        holder.getTitleView().setText(currentItem.getEmail());

        String icon = currentItem.getCity();
        if (AppUtils.isNotBlank(icon)) {
            Picasso.get().load(icon).placeholder(DrawableFactory.createRectDrawable()).into(holder.getImageView());
        } else {
            // Cancelling first keeps a load started for an earlier item on this view from landing
            // after the rectangle is set.
            Picasso.get().cancelRequest(holder.getImageView());
            holder.getImageView().setImageDrawable(DrawableFactory.createRectDrawable());
        }
        holder.getParentLayout().setOnClickListener(view -> clickListener.onItemClick(currentItem));
    }

    @Override
    public IconBgViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        final View inflatedView = inflater.inflate(R.layout.adapter_hp_icon_bg_item, parent, false);
        // Sizing happens here and not in binding, because a holder keeps its params through every
        // later rebind.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        IconBgViewHolder holder = new IconBgViewHolder(inflatedView);
        holder.getParentLayout().setLayoutParams(params);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 forms its own view type and all other positions share type 1. The layout is
        // the same for both, and only RecyclerView's recycling keeps them apart.
        return position == 0 ? 0 : 1;

    }

    /**
     * Lazily binds llParent, the image and the title. Each view is cast on first access to the
     * widget type its getter returns.
     */
    public static final class IconBgViewHolder extends RecyclerView.ViewHolder {

        private final Lazy parentLayout;
        private final Lazy imageView, titleView;


        public IconBgViewHolder(View itemview) {
            super(itemview);
            parentLayout = bindViewLazy(R.id.llParent, itemview);
            imageView = bindViewLazy(R.id.shopByCateimage, itemview);
            titleView = bindViewLazy(R.id.shopByCateTitle, itemview);
        }

        public ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public LinearLayout getParentLayout() {
            return (LinearLayout) parentLayout.getValue();
        }

        public TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }
}
