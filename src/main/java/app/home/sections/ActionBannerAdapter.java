/*
 * Shows a list of OrderAddress items as banner images in a RecyclerView. Each bind loads the image
 * from the item's city string with Picasso and hands it to an ActionBannerTarget, which rounds its
 * corners. Items without that string get a plain rectangle drawable instead. Tapping an image
 * passes its item to the click listener given at construction. The list is kept by reference, so
 * after changing it the caller must notify the adapter.
 */
package app.home.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public final class ActionBannerAdapter extends RecyclerView.Adapter<ActionBannerAdapter.ActionBannerViewHolder> {

    private final List<OrderAddress> banners;
    private final Context context;

    private final ItemClickListener<OrderAddress> clickListener;

    public ActionBannerAdapter(Context context, List<OrderAddress> banners, ItemClickListener<OrderAddress> onItemClickListener) {
        this.context = context;
        this.banners = banners;
        this.clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ActionBannerViewHolder vh, int index) {
        // The item is read through the holder's adapter position, and the click lambda below
        // captures it, so a tap reports the item bound to this view.
        final OrderAddress banner = banners.get(vh.getAdapterPosition());
        if (AppUtils.isNotEmpty(banner.getCity())) {
            // A new ActionBannerTarget is made on each bind; Picasso shows the placeholder through
            // its onPrepareLoad and passes the finished bitmap to onBitmapLoaded.
            Picasso.get().load(banner.getCity())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(new ActionBannerTarget(vh));
        } else vh.getImageView().setImageDrawable(DrawableFactory.createRectDrawable());
        // The listener is replaced on every bind, so a recycled view never reports the item it
        // showed before.
        vh.getImageView().setOnClickListener(v -> clickListener.onItemClick(banner));
    }

    @NonNull
    @Override
    public ActionBannerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        // Inflated without attaching to the parent, because RecyclerView attaches item views
        // itself.
        final View inflatedView = LayoutInflater.from(context).inflate(R.layout.banner_item, viewGroup, false);
        return new ActionBannerViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * Binds views of banner_item lazily, so each view is looked up only when its getter is first
     * called.
     */
    public static final class ActionBannerViewHolder extends RecyclerView.ViewHolder {
        private final Lazy container, imageView;

        public ActionBannerViewHolder(View itemview) {
            super(itemview);
            this.container = bindViewLazy(R.id.llTopBanner, itemview);
            this.imageView = bindViewLazy(R.id.ivBanner, itemview);
        }

        public ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }
    }
}
