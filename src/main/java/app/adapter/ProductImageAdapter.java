/*
 * Shows a row of product image thumbnails and outlines the selected one with
 * bg_image_border_state_1 and the rest with bg_image_border_state_0. Selection is held as the
 * image string itself and starts as the first path. A tap stores the tapped path, rebinds every
 * row with notifyDataSetChanged and passes the path to the OnImageClickListener. Only paths that
 * AppUtils.isGifUrl accepts are fetched with Picasso; the others show a rectangle drawable from
 * DrawableFactory.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DrawableFactory;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ImageViewHolder> {
    private final Context context;
    private final List<String> imagePaths;
    private final OnImageClickListener listener;
    /**
     * Compared by string equality in onBindViewHolder, so if the same path appears twice in the
     * list, both rows are outlined.
     */
    private String selectedImage;

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView imageView;

        public ImageViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            View found = v.findViewById(R.id.llItem);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llItem)");
            this.itemLayout = (LinearLayout) found;
            found = v.findViewById(R.id.ivIcon);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.ivIcon)");
            this.imageView = (ImageView) found;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final LinearLayout getItemLayout() {
            return this.itemLayout;
        }
    }

    public interface OnImageClickListener {
        void onImageClick(String product_detail_images_url);
    }

    public ProductImageAdapter(Context context, List<String> imagePaths, OnImageClickListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imagePaths, "imagePaths");
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        this.context = context;
        this.imagePaths = imagePaths;
        this.listener = onItemClickListener;
        // The list must be non-empty: get(0) throws IndexOutOfBoundsException on an empty list, so
        // no adapter can be built without at least one image.
        this.selectedImage = imagePaths.get(0);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final String imageUrl = this.imagePaths.get(position);
        if (AppUtils.isGifUrl(imageUrl)) {
            // Picasso shows icon_no_image until the load finishes. Rows taking the else branch get
            // a new drawable from createRectDrawable on each bind.
            Picasso.get().load(imageUrl).placeholder(R.drawable.icon_no_image).into(holder.getImageView());
        } else {
            holder.getImageView().setImageDrawable(DrawableFactory.createRectDrawable());
        }
        // The selected image gets the highlighted border
        int backgroundRes = Intrinsics.areEqual(this.selectedImage, imageUrl) ? R.drawable.bg_image_border_state_1 : R.drawable.bg_image_border_state_0;
        holder.getItemLayout().setBackgroundResource(backgroundRes);
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProductImageAdapter.handleImageClick(ProductImageAdapter.this, imageUrl, view);
            }
        });
    }

    private static final void handleImageClick(ProductImageAdapter adapter, String imageUrl, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        // The new selection is stored before notifyDataSetChanged so the rebind moves the outline,
        // and only then is the listener told.
        adapter.selectedImage = imageUrl;
        adapter.notifyDataSetChanged();
        adapter.listener.onImageClick(imageUrl);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with the adapter's own context rather than the parent's, with attachToRoot
        // false so RecyclerView attaches the row.
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_product_image_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.\u2026mage_item, parent, false)");
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }
}
