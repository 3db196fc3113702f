/*
 * Lists file names as text rows, each half the screen width, with a delete button on every row. A
 * tap on the button reports the row's adapter position at the moment of the click to the
 * OnRemoveListener given through setListener. The adapter never changes names, so removing the
 * entry and refreshing the list fall to whoever handles onRemove.
 */
package adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.UploadingDocAdapterBinding;
import app.util.DeviceInfo;
import app.util.LogUtil;

public final class ImageNameAdapter extends RecyclerView.Adapter<ImageNameAdapter.ImageNameViewHolder> {
    private final Context context;
    private List<String> names;
    /**
     * Not set by the constructor, so it stays null until setListener is called. handleClick reads
     * it at click time, so a listener set later also applies to rows already bound.
     */
    private ImageNameAdapter.OnRemoveListener listener;

    public interface OnRemoveListener {
        void onRemove(int position);
    }

    public ImageNameAdapter(Context context, List<String> items) {
        this.context = context;
        this.names = items;
    }

    public final class ImageNameViewHolder extends RecyclerView.ViewHolder {
        private final UploadingDocAdapterBinding binding;

        public ImageNameViewHolder(UploadingDocAdapterBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
            }

        private static final void handleClick(ImageNameAdapter adapter, ImageNameViewHolder holder, View view) {
            OnRemoveListener onRemoveListener = adapter.listener;
            // The position is read when the click happens, so it reflects any moves since binding.
            // It can be RecyclerView.NO_POSITION (-1) while a layout change is pending.
            onRemoveListener.onRemove(holder.getAdapterPosition());
        }

        public final void bind(String currentItem) {
            final ImageNameAdapter adapter = ImageNameAdapter.this;
            final ImageNameViewHolder holder = this;

            UploadingDocAdapterBinding parentBinding = binding;
            int screenWidth = DeviceInfo.getScreenWidth(adapter.context);
            // Integer division halves the screen width in pixels: 1080 gives 540, and 1081 also
            // gives 540.
            parentBinding.titleText.getLayoutParams().width = screenWidth / 2;
            LogUtil.logError("Uploading Image name - "+currentItem);
            parentBinding.titleText.setText(currentItem.toString());
            // Clicks are wired to the delete button only, not to the name text.
            parentBinding.deleteButton.setOnClickListener(view -> {handleClick(adapter,holder,view);});
        }
    }

    @Override
    public ImageNameAdapter.ImageNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var binding = UploadingDocAdapterBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new ImageNameViewHolder(binding);
    }

    public final void setListener(ImageNameAdapter.OnRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ImageNameAdapter.ImageNameViewHolder holder, int position) {
        // The holder's adapter position is used rather than the position argument.
        holder.bind(names.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
