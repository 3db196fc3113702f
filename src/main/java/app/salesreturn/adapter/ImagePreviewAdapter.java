/*
 * Shows attached return images as 96 by 96 thumbnails in a RecyclerView and reports removals
 * through ImageActionListener. onCreateViewHolder inflates a row and ImageViewHolder finds its
 * image and remove views once. onBindViewHolder shows a PDF icon for ".pdf" paths and otherwise a
 * scaled bitmap or a placeholder drawable. It wires the remove button to the callback with the
 * row's path. The owner removes the path itself and then hands the new list to replaceImagePaths,
 * which swaps the shared imagePaths field and refreshes the rows.
 */
package app.salesreturn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import app.util.DrawableFactory;
import app.util.ImageCompressor;
import app.util.UriPathResolver;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder> {

    private final Context context;
    private final ImageActionListener callBack;
    private final LayoutInflater inflater;
    /**
     * Not final, because replaceImagePaths swaps in a new list; every bind, click and count reads
     * whichever list is current.
     */
    private List<String> imagePaths;

    /**
     * The Kotlin Intrinsics checks throw straight away if any argument is null.
     */
    public ImagePreviewAdapter(Context context, List<String> imagePaths, ImageActionListener callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imagePaths, "imagePaths");
        Intrinsics.checkNotNullParameter(callBack, "callBack");

        this.context = context;
        this.imagePaths = imagePaths;
        this.callBack = callBack;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // PDF files get a generic icon instead of a decoded thumbnail
        if (StringsKt.equals(".pdf", UriPathResolver.instance.getExtension(imagePaths.get(position)), true)) {
            holder.getImageView().setImageResource(R.drawable.ic_pdf);
            // The lambda captures the bound position but reads imagePaths when clicked, so it
            // returns the path now at that index in the current list.
            holder.getRemoveButton().setOnClickListener(
                    view -> callBack.onImageRemoved(imagePaths.get(position))
            );
        } else {
            // Decoding to at most 96 by 96 keeps thumbnails small; a null result, such as an
            // unreadable file, falls back to a plain rectangle drawable.
            Bitmap bitmap = ImageCompressor.instance.decodeScaled(
                    imagePaths.get(position),
                    96,
                    96
            );
            if (bitmap != null) {
                holder.getImageView().setImageBitmap(bitmap);
            } else {
                holder.getImageView().setImageDrawable(DrawableFactory.createRectDrawable());
            }
            holder.getRemoveButton().setOnClickListener(
                    view -> callBack.onImageRemoved(imagePaths.get(position))
            );
        }
        // The image view is always set visible, whichever branch filled it.
        holder.getImageView().setVisibility(View.VISIBLE);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.adapter_return_image_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ImageViewHolder(view);
    }

    /**
     * The removal animation is sent for position, then every row in the new list is rebound so
     * each remove listener gets its new index; for example, removing index 1 from 3 paths gives
     * notifyItemRemoved(1) and then notifyItemRangeChanged(0, 2).
     */
    public final void replaceImagePaths(int position, List<String> imagePaths) {
        Intrinsics.checkNotNullParameter(imagePaths, "imagePaths");
        notifyItemRemoved(position);
        this.imagePaths = imagePaths;
        notifyItemRangeChanged(0, imagePaths.size());
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Implemented by the owner, which is passed the path whose remove button was tapped.
     */
    public interface ImageActionListener {
        void onImageRemoved(String path);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView removeButton;

        /**
         * Each view lookup is checked for null with Intrinsics, so a layout without these ids
         * fails here rather than later at bind time.
         */
        public ImageViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View foundImage = itemView.findViewById(com.razorpay.R.id.image);
            Intrinsics.checkNotNullExpressionValue(foundImage, "itemView.findViewById(R.id.image)");
            imageView = (ImageView) foundImage;
            View foundRemove = itemView.findViewById(R.id.remove_imgIV);
            Intrinsics.checkNotNullExpressionValue(foundRemove, "itemView.findViewById(R.id.remove_imgIV)");
            removeButton = (ImageView) foundRemove;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final ImageView getRemoveButton() {
            return removeButton;
        }
    }
}
