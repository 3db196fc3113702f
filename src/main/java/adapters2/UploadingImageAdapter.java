/*
 * Shows a preview for each file path in imagePaths. A path whose extension ends in "pdf", in any
 * letter case, gets a fixed PDF icon. Any other path is decoded into a thumbnail bitmap, and a
 * rectangle drawable is shown instead when decoding returns null. Tapping removeImage on any row
 * sends that row's path string to UploadCallback.onImageClick. setImagePaths replaces the list
 * reference but does not itself trigger a redraw.
 */
package adapters2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import app.binding.ImageItemBinding;
import app.util.DrawableFactory;
import app.util.ImageCompressor;
import app.util.LogUtil;
import app.util.UriPathResolver;
import kotlin.text.StringsKt;

public final class UploadingImageAdapter extends RecyclerView.Adapter<UploadingImageAdapter.UploadingImageViewHolder> {
    private final Context context;
    /**
     * Not final, so setImagePaths can swap in a new list; getItemCount and onBindViewHolder read
     * whichever list is current.
     */
    private List<String> imagePaths;
    private final UploadingImageAdapter.UploadCallback callBack;

    public interface UploadCallback {
        void onImageClick(String path);
    }

    public UploadingImageAdapter(Context context,
                                       List<String> imagePaths,
                                       UploadingImageAdapter.UploadCallback callBack) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.callBack = callBack;
    }

    public final class UploadingImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageItemBinding binding;

        public UploadingImageViewHolder(ImageItemBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
            }

        /**
         * Both click handlers pass the path string rather than a position, so the callback still
         * names the right file after positions shift.
         */
        private static final void onPdfClicked(UploadingImageAdapter adapter,
                                              String item,
                                              View view) {
            adapter.callBack.onImageClick(item);
        }

        private static final void onImageClicked(UploadingImageAdapter adapter,
                                               String item,
                                               View view) {
            adapter.callBack.onImageClick(item);
        }

        public final void bind(String item) {
            final UploadingImageAdapter adapter = UploadingImageAdapter.this;

            ImageItemBinding parentBinding = binding;

            // endsWith with ignoreCase set to true means "PDF" and "Pdf" both take the icon
            // branch, and no decoding is attempted for them.
            if (StringsKt.endsWith(UriPathResolver.instance.getExtension(item), "pdf", true)) {
                parentBinding.image.setImageResource(R.drawable.ic_pdf);
                parentBinding.removeImage.setOnClickListener(view -> onPdfClicked(adapter, item,view));

            } else {

                LogUtil.logError("UploadingImageAdapter imagePaths " +item);
                Bitmap bitmap = ImageCompressor.instance.decodeThumbnail(item);

                // A null result from decodeThumbnail selects the placeholder drawable. Either way
                // the row stays clickable.
                if (bitmap == null) {
                    parentBinding.image.setImageDrawable(DrawableFactory.createRectDrawable());
                    parentBinding.removeImage.setOnClickListener(view -> onImageClicked(adapter, item,view));
                } else {
                    LogUtil.logError("UploadingImageAdapter bitmap " +bitmap);
                    parentBinding.image.setImageBitmap(bitmap);
                    // Click wiring is the same in all three branches, so every row, decoded or
                    // not, reports its path.
                    parentBinding.removeImage.setOnClickListener(view -> onImageClicked(adapter, item,view));
                }
            }

            // Made visible on every bind, whichever branch ran.
            parentBinding.image.setVisibility(View.VISIBLE);


        }

        }

        @Override
        public UploadingImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var binding = ImageItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new UploadingImageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(UploadingImageAdapter.UploadingImageViewHolder holder, int position) {
        // The holder's adapter position is used to index the current imagePaths list.
        holder.bind(imagePaths.get(holder.getAdapterPosition()));
    }

    public final void setImagePaths(List<String> data) {
        // Only the reference changes; existing rows keep their old content until the adapter is
        // notified.
        imagePaths = data;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
}
