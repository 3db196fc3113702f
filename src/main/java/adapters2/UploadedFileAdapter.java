/*
 * Lists uploaded file names as text rows, each set to half the screen width. Tapping a name passes
 * that row's adapter position, read at click time, to the OnItemClickListener given at
 * construction. The items list reference and the listener are final, so the rows change only when
 * the caller changes that same List and notifies the adapter.
 */
package adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.SingleImageNameBinding;
import app.util.DeviceInfo;
import app.util.LogUtil;

public final class UploadedFileAdapter extends RecyclerView.Adapter<UploadedFileAdapter.UploadedFileViewHolder> {
    private final Context context;
    private final List<String> items;
    /**
     * Never reassigned after construction, unlike the setter-based listener in ImageNameAdapter.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public UploadedFileAdapter(Context context,
                              List<String> items,
                              UploadedFileAdapter.OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public final class UploadedFileViewHolder extends RecyclerView.ViewHolder {
        private final SingleImageNameBinding binding;

        public UploadedFileViewHolder(SingleImageNameBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
            }

        private static final void handleClick(UploadedFileAdapter adapter, UploadedFileViewHolder holder, View view) {
            // The position is read when the click happens, not when the row was bound, so it
            // follows moves. It can be RecyclerView.NO_POSITION (-1) during a pending layout
            // change.
            adapter.listener.onItemClick(holder.getAdapterPosition());
        }

        public final void bind(String currentItem) {
            final UploadedFileAdapter adapter = UploadedFileAdapter.this;
            final UploadedFileViewHolder holder = this;

            SingleImageNameBinding parentBinding = binding;
            // The outer adapter's context is used. Integer division sets the text width to half
            // the screen in pixels, for example 1440 gives 720.
            int screenWidth = DeviceInfo.getScreenWidth(context);
            parentBinding.titleText.getLayoutParams().width = screenWidth / 2;
            LogUtil.logError("Uploaded Image name - "+currentItem);
            parentBinding.titleText.setText(currentItem);
            // Only the title text takes clicks, not the whole row view.
            parentBinding.titleText.setOnClickListener(view -> {handleClick(adapter,holder,view);});
            }
        }

        @Override
        public UploadedFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SingleImageNameBinding binding = SingleImageNameBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new UploadedFileViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(UploadedFileViewHolder holder, int position) {
            // The holder's adapter position is used rather than the position argument.
            holder.bind(items.get(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
}
