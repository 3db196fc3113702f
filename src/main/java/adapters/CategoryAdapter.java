/*
 * Displays a list of ShopByCategoryModel entries, each as a title and an image, and forwards image
 * taps to one registered listener. RecyclerView inflates cells through onCreateViewHolder and
 * fills them in onBindViewHolder. The holder resolves its title and image views lazily. The
 * listener must be set before the first tap, because the tap handler calls it directly.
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

import java.util.List;

import app.ui.binding.ViewBindingKt;
import app.util.AppUtils;
import app.util.DrawableFactory;

import category.ShopByCategoryModel;

import kotlin.Lazy;

/**
 * RecyclerView adapter for displaying categories.
 *
 * <p>Shows product category name and image.
 *
 * Static inner ViewHolder: {@link CategoryViewHolder}.
 * Nested callback interface: {@link OnCategorySelectedListener}.
 */
final public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Callback interface when a category is selected.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(ShopByCategoryModel category);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference, so item reads and the item count follow that list as
     * it changes.
     */
    private final List<ShopByCategoryModel> categories;
    private OnCategorySelectedListener listener;

    public CategoryAdapter(Context mContext, List<ShopByCategoryModel> mData) {
        this.context = mContext;
        this.categories = mData;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shopbycate_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The absolute adapter position is used to index categories instead of the position
        // argument.
        ShopByCategoryModel current = categories.get(holder.getAbsoluteAdapterPosition());

        // set category item title
        holder.getTitleView().setText(AppUtils.toSpanned(current.getTitle()));

        // set category item image
        if (AppUtils.hasValue(current.getImageUrl())) {
            Picasso.get().load(current.getImageUrl())
                    .placeholder(DrawableFactory.getDefaultDrawable())
                    .into(holder.getImageView());
        } else {
            // Any pending Picasso load for this recycled view is cancelled first. Otherwise a
            // request started for an earlier item could finish late and replace the default
            // drawable.
            Picasso.get().cancelRequest(holder.getImageView());
            holder.getImageView().setImageDrawable(DrawableFactory.getDefaultDrawable());
        }

        // Only the image view gets a tap handler, so tapping the title does nothing. The category
        // is captured when the cell is bound.
        holder.getImageView().setOnClickListener(v -> {
            listener.onCategorySelected(current);
        });
    }

    public void setListener(OnCategorySelectedListener iCallback) {
        listener = iCallback;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, whatever the item.
        return 0L;
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * The child views are resolved on the first getter call and then reused for the life of
         * the holder.
         */
        private final Lazy titleView;
        private final Lazy imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = ViewBindingKt.bindViewLazy(R.id.shopByCateTitle, itemView);
            this.imageView = ViewBindingKt.bindViewLazy(R.id.shopByCateimage, itemView);
        }

        public final ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }
}
