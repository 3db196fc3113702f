/*
 * Shows items as icon tiles, each with a title from the item's email string and an image loaded by
 * Picasso from its city string. Each tile's container gets the constructor's width and height
 * once, when its holder is created. Binding then fills in only the text, the image and the click
 * listener. A blank image string cancels any pending load for that view and shows a plain
 * rectangle. Taps on the container report the bound item.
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

public final class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
    private final ItemClickListener<OrderAddress> clickListener;

    private final List<OrderAddress> items;
    /**
     * Tile size in pixels, applied once per holder in onCreateViewHolder rather than on each bind.
     */
    private final int itemWidth, itemHeight;
    private final Context context;
    /**
     * Created once from the context and reused for every inflation.
     */
    private final LayoutInflater inflater;

    public IconAdapter(Context context,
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
    public void onBindViewHolder(@NonNull IconViewHolder holder, int index) {
        // Taken by the index argument, and the click lambda captures this item, so a tap reports
        // the item bound at that moment.
        final OrderAddress currentItem = items.get(index);
        holder.getTitleView().setText(currentItem.getEmail());

        String icon = currentItem.getCity();
        if (AppUtils.isNotBlank(icon)) {
            Picasso.get().load(icon).placeholder(DrawableFactory.createRectDrawable()).into(holder.getImageView());
        } else {
            // Stops an earlier item's load on this recycled view from finishing later and
            // replacing the rectangle.
            Picasso.get().cancelRequest(holder.getImageView());
            holder.getImageView().setImageDrawable(DrawableFactory.createRectDrawable());
        }
        holder.getContainer().setOnClickListener(view -> clickListener.onItemClick(currentItem));
    }

    @Override
    public IconViewHolder
    onCreateViewHolder(ViewGroup parent, int index) {
        final View inflatedView = inflater.inflate(R.layout.adapter_hp_icon_item, parent, false);
        // Each holder is created once and then reused, so params set here stay in place without
        // being reset during binding.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        IconViewHolder holder = new IconViewHolder(inflatedView);
        holder.getContainer().setLayoutParams(params);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first position gets view type 0 and all others get 1. onCreateViewHolder ignores the
        // type, so both types inflate the same layout, but RecyclerView keeps their recycled
        // holders apart.
        return position == 0 ? 0 : 1;

    }

    /**
     * Lazily binds the image, the title and the llItem container of adapter_hp_icon_item.
     */
    public static final class IconViewHolder extends RecyclerView.ViewHolder {
        private final Lazy imageView, titleView;
        private final Lazy container;

        public IconViewHolder(View itemview) {
            super(itemview);
            this.imageView = bindViewLazy(R.id.shopByCateimage, itemview);
            this.titleView = bindViewLazy(R.id.shopByCateTitle, itemview);
            this.container = bindViewLazy(R.id.llItem, itemview);
        }

        public ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public LinearLayout getContainer() {
            return (LinearLayout) container.getValue();
        }

        public TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }
}
