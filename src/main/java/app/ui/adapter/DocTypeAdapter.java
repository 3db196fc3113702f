/*
 * Lists OrderAddress entries in a RecyclerView as clickable title rows. Each row shows the
 * capitalized email field as its text. The row's background depends on the file extension taken
 * from the city field. Taps on the title go to the OnDocClickListener set through setListener, and
 * each holder reaches its title TextView through a Lazy binding.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.OrderAddress;
import app.ui.binding.ViewBindingKt;
import app.util.AppUtils;
import app.util.UriPathResolver;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import com.ralrerix.R;

import java.util.List;

public final class DocTypeAdapter extends RecyclerView.Adapter<DocTypeAdapter.DocTypeViewHolder> {

    /**
     * Receives the OrderAddress of the row whose title was tapped.
     */
    public interface OnDocClickListener {
        void onDocClick(OrderAddress address);
    }


    private final Context context;
    private final List<OrderAddress> items;
    /**
     * Must be set before any row is tapped, because onItemClick calls it without a null check.
     */
    private OnDocClickListener listener;
    private int viewType;

    public DocTypeAdapter(Context context, List<OrderAddress> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    public void setListener(OnDocClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocTypeAdapter.DocTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_doc_type_item, parent, false);
        return new DocTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocTypeViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        OrderAddress address = items.get(pos);
        holder.getTitleView().setText(AppUtils.capitalize(address.getEmail()));
        holder.getTitleView().setOnClickListener(v -> onItemClick(address));

        UriPathResolver uriPathResolver = UriPathResolver.instance;
        String str = address.getCity();
        // A null city is replaced by a single space, so getExtension always receives a non-null
        // string.
        String extension = uriPathResolver.getExtension(str != null ?  str :  " ");
        // Known document extensions get the blue background, everything else grey
        if (StringsKt.equals(".pdf", extension, true) || StringsKt.equals(".jpeg", extension, true)
                || StringsKt.equals(".jpg", extension, true) || StringsKt.equals(".png", extension, true)) {
            holder.getTitleView().setBackgroundResource(R.drawable.bg_permission_blue_rc);
        } else {
            holder.getTitleView().setBackgroundResource(R.drawable.bg_permission_grey_rc);
        }
    }

    private void onItemClick(OrderAddress address) {
        listener.onDocClick(address);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class DocTypeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the tvTitle view of this row, obtained from bindViewLazy; getTitleView casts its
         * value to TextView.
         */
        private final Lazy titleView;

        public DocTypeViewHolder(@NonNull View v) {
            super(v);
            titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, v);
        }

        public TextView getTitleView() {
            return (TextView) titleView.getValue();
        }
    }
}
