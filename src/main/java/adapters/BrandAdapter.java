/*
 * Turns a list of AuthToken items into grid cells that each show either a text title or an image,
 * and reports taps to one registered listener. RecyclerView calls onCreateViewHolder to inflate a
 * cell and onBindViewHolder to fill it. The holder resolves its two child views lazily when they
 * are first needed. Whether a cell shows an image or a title depends on whether the item's secret
 * passes AppUtils.isGifUrl. setListener must be called before any cell is tapped, because the
 * click handlers call the listener without checking it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.ui.binding.ViewBindingKt;
import app.model2.AuthToken;
import app.util.AppUtils;
import app.util.DrawableFactory;

import kotlin.Lazy;

/**
 * RecyclerView adapter for displaying product brands in a grid layout.
 *
 * <p>Shows either the brand title or the brand image.
 *
 * Static inner ViewHolder: {@link BrandViewHolder}.
 * Nested callback interface: {@link OnBrandSelectedListener}.
 */
final public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    /**
     * Callback interface when a brand is selected.
     */
    public interface OnBrandSelectedListener {
        void onBrandSelected(AuthToken authToken);
    }

    private final Context context;
    /**
     * The caller's list is kept as is, so getItemCount and onBindViewHolder see whatever that list
     * holds when they run.
     */
    private ArrayList<AuthToken> brands;
    private OnBrandSelectedListener listener;

    public BrandAdapter(Context mContext, ArrayList<AuthToken> brands) {
        this.context = mContext;
        this.brands = brands;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself. The parent is still
        // passed so that the cell's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.brand_grid_item, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The holder's absolute adapter position is used to index brands instead of the position
        // argument.
        AuthToken currentItem = brands.get(holder.getAbsoluteAdapterPosition());

        // set brand item title
        holder.getTitleView().setText(currentItem.getToken());

        // set brand item image
        if (AppUtils.isGifUrl(currentItem.getSecret())) {
            Picasso.get().load(currentItem.getSecret())
                    .placeholder(DrawableFactory.getDefaultDrawable())
                    .into(holder.getImageView());

            // Both visibilities are set in each branch because holders are recycled. Without the
            // reset, a cell that showed an image for one item would keep its title hidden when it
            // is rebound to a text-only item.
            holder.getTitleView().setVisibility(View.GONE);
            holder.getImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getTitleView().setVisibility(View.VISIBLE);
            holder.getImageView().setVisibility(View.GONE);
        }

        // The title and the image both report the item captured at bind time. The listener field
        // is read only when a tap happens, so a listener set after binding still receives it.
        holder.getTitleView().setOnClickListener(v -> {
            listener.onBrandSelected(currentItem);
        });

        holder.getImageView().setOnClickListener(v -> {
            listener.onBrandSelected(currentItem);
        });
    }

    public void setListener(OnBrandSelectedListener iCallback) {
        listener = iCallback;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public static final class BrandViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kotlin's Lazy computes its value on the first getValue call and returns that same value
         * on every later call.
         */
        private final Lazy imageView;
        private final Lazy titleView;

        public BrandViewHolder(View v) {
            super(v);
            this.imageView = ViewBindingKt.bindViewLazy(R.id.ivImage, v);
            this.titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, v);
        }

        public final ImageView getImageView() {
            // The cast fails with ClassCastException if the ivImage view in the layout is not an
            // ImageView.
            return (ImageView) imageView.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }
}
