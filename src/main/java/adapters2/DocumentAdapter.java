/*
 * Shows each ContactDetails entry as an image loaded by Picasso. The image address is the
 * BULK_BUYER_RETAILER_CDN_URL config value joined to the item's getPhone() value with a slash. The
 * delete button is hidden on every row, so nothing can be removed through this list.
 */
package adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.binding.SalesReturnImageBinding;
import config.ConfigStore;
import app.state.ContactDetails;
import app.util.DrawableFactory;
import app.util.LogUtil;

public final class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    private final Context context;
    private List<ContactDetails> documents;

    public DocumentAdapter(Context context, List<ContactDetails> items) {
        this.context = context;
        this.documents = items;
    }

    public final class DocumentViewHolder extends RecyclerView.ViewHolder {
        private final SalesReturnImageBinding binding;

        public DocumentViewHolder(SalesReturnImageBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        public final void bind(ContactDetails currentItem) {
            final DocumentAdapter adapter = DocumentAdapter.this;

            SalesReturnImageBinding parentBinding = binding;
            // The same address string is built twice, once for the log and once for loading; a
            // base X and a value y.png give X/y.png.
            LogUtil.logFailure("Doc fullpath-> "+ConfigStore.getConfigValue(adapter.context,"BULK_BUYER_RETAILER_CDN_URL")+"/"+currentItem.getPhone());

            Picasso.get()
                    .load(ConfigStore.getConfigValue(adapter.context,"BULK_BUYER_RETAILER_CDN_URL")+"/"+currentItem.getPhone())
                    .fit()
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(parentBinding.ivImage);
            // The layout is shared with views that allow deletion, but here the button is always
            // hidden.
            parentBinding.btnDelete.setVisibility(View.GONE);

        }
        }

        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            var binding = SalesReturnImageBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
            return new DocumentViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(DocumentViewHolder holder, int position) {
            // The holder's current adapter position is used instead of the position argument.
            holder.bind(documents.get(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return documents.size();
        }
}
