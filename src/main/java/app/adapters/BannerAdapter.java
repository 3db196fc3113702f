/*
 * Shows a list of banner images, each stretched to the screen width with a height kept at 450/1080
 * of that width. The constructor computes the width, image height and card height once, and every
 * view holder reuses them when binding. onCreateViewHolder inflates a row, onBindViewHolder looks
 * up the banner at the holder's adapter position, and bind loads the image and wires a click that
 * passes the banner to the callback given at construction.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBannerBinding;
import app.model2.Banner;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DrawableFactory;

import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private final Context context;
    private final List<Banner> banners;
    private final Function1<Banner, Unit> onItemClick;
    private final int screenWidth;
    private final int imageHeight;
    private final int cardHeight;

    public BannerAdapter(Context context, List<Banner> banners, Function1<? super Banner, Unit> onItemClick) {
        this.context = context;
        this.banners = banners;
        this.onItemClick = (Function1<Banner, Unit>) onItemClick;

        // banners span the screen width and keep a 1080:450 ratio
        this.screenWidth = (int) (CommonUtils.getScreenWidth(context) * 1.0);
        // For example, a width of 720 gives 720 / 1080 * 450 = 300, and a width of 1080 gives 450;
        // the cast drops any fraction.
        this.imageHeight = (int) (this.screenWidth / 1080.0 * 450.0);
        // The card is 4 units taller than the image, in the same units that getScreenWidth
        // returns.
        this.cardHeight = this.imageHeight + 4;
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        private final ItemBannerBinding binding;

        public BannerViewHolder(ItemBannerBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        public final void bind(Banner item) {
            ItemBannerBinding binding = this.binding;
            // A missing image URL shows the plain rectangle drawable instead of starting a load;
            // fit() sizes the loaded image to the image view.
            if (AppUtils.hasValue(item.getImageUrl())) {
                Picasso.get()
                        .load(item.getImageUrl())
                        .fit()
                        .placeholder(DrawableFactory.createRectDrawable())
                        .into(binding.image);
            } else {
                binding.image.setImageDrawable(DrawableFactory.createRectDrawable());
            }
            // The sizes are set on every bind, so each recycled row gets the computed width and
            // heights.
            binding.image.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, imageHeight));
            binding.container.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, cardHeight));

            binding.image.setOnClickListener(view -> onItemClick.invoke(item));
        }
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        Banner item = banners.get(holder.getAdapterPosition());
        holder.bind(item);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBannerBinding itemBinding = ItemBannerBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new BannerViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

}
