/*
 * Shows banner images at a fixed pixel size given to the constructor. Each bind loads the image
 * from the item's city string with Picasso, fitted to the image view. When that string is empty,
 * the bind cancels any pending load and shows a plain rectangle instead. It then sizes the
 * FrameLayout container to the full width and height and the image two pixels smaller in each
 * dimension. Taps on the image report the bound item to the click listener.
 */
package app.home.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    private final Context context;
    private final List<OrderAddress> banners;
    /**
     * Banner size in pixels. For example, 300 by 150 gives the container 300x150 and the image
     * 298x148.
     */
    private final int bannerWidth, bannerHeight;
    private final ItemClickListener<OrderAddress> clickListener;


    public BannerAdapter(Context context, List<OrderAddress> banners, int width, int height, ItemClickListener<OrderAddress> onItemClickListener) {
        this.context = context;
        this.banners = banners;
        this.bannerWidth = width;
        this.bannerHeight = height;
        this.clickListener = onItemClickListener;

    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder viewHolder, int index) {
        final OrderAddress banner = banners.get(viewHolder.getAdapterPosition());
        if (AppUtils.isNotEmpty(banner.getCity())) {
            // fit() waits until the image view has been measured and scales the bitmap to its
            // bounds, so the layout params set below decide the decoded size.
            Picasso.get().load(banner.getCity()).fit().placeholder(DrawableFactory.createRectDrawable()).into(viewHolder.getImageView());
        } else {
            // On a recycled view, a load still pending for the previous item would otherwise
            // finish later and replace the rectangle.
            Picasso.get().cancelRequest(viewHolder.getImageView());
            viewHolder.getImageView().setImageDrawable(DrawableFactory.createRectDrawable());
        }

        // Both sizes are reduced by 2. A width of 1 would give -1, which Android reads as
        // MATCH_PARENT rather than a pixel size.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(bannerWidth - 2, bannerHeight - 2);

        viewHolder.getImageView().setLayoutParams(childParams);

        // Set on each bind, so every recycled holder takes this adapter's size even if another
        // size was applied before.
        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(bannerWidth, bannerHeight);
        viewHolder.getContainer().setLayoutParams(parentParams);
        viewHolder.getImageView().setOnClickListener(view -> clickListener.onItemClick(banner));
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        final View inflatedView = LayoutInflater.from(context).inflate(R.layout.banner_item, viewGroup, false);
        return new BannerViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * Lazily binds banner_item's container and image. getContainer needs llTopBanner to be a
     * FrameLayout, or its cast throws.
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        private final Lazy container, imageView;

        public BannerViewHolder(View itemview) {
            super(itemview);
            this.container = bindViewLazy(R.id.llTopBanner, itemview);
            this.imageView = bindViewLazy(R.id.ivBanner, itemview);
        }

        public ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public FrameLayout getContainer() {
            return (FrameLayout) container.getValue();
        }
    }
}
