/*
 * Shows OrderAddress items as tiles, each with a title and an image, and passes a string from the
 * tapped item to the onItemClick callback. Rows come from displayItems, which is filled once in
 * the constructor from the given list, so later changes to the caller's list do not appear. Each
 * tile's title is the item's email, its image URL is the city, and the value sent on a tap is the
 * mobile field.
 */
package app.cart3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import com.squareup.picasso.Picasso;

import app.model2.OrderAddress;
import app.util.AppUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopByCategoryAdapter extends RecyclerView.Adapter<ShopByCategoryAdapter.CategoryViewHolder> {
    private final Context context;
    private final List<OrderAddress> items;
    private final Function1<String,Unit> onItemClick;
    private final LayoutInflater inflater;
    private final RecyclerView.RecycledViewPool recycledPool;
   private List<OrderAddress> displayItems;

    public ShopByCategoryAdapter(Context context, List<OrderAddress> items, Function1<? super String, Unit> onItemClick) {
        this.context = context;
        this.items = items;
        // The cast is sound, because a function that accepts any supertype of String also accepts
        // a String.
        this.onItemClick = (Function1<String,Unit>)onItemClick;
        this.inflater = LayoutInflater.from(context);
        this.recycledPool = new RecyclerView.RecycledViewPool();
       displayItems=new ArrayList<>();
        this.displayItems.addAll(items);
    }

    private final void bindItem(int position, CategoryViewHolder holder) {
        OrderAddress item = this.displayItems.get(position);
        holder.getTitle().setText(item.getEmail());
        if (AppUtils.hasValue(item.getCity())) {
            Picasso.get().load(item.getCity()).placeholder(DrawableFactory.createRectDrawable()).into(holder.getImage());
        } else {
            // Cancelling any pending Picasso load for this recycled view keeps a late image from
            // an earlier item from replacing the placeholder.
            Picasso.get().cancelRequest(holder.getImage());
            holder.getImage().setImageDrawable(DrawableFactory.createRectDrawable());
        }

       ShopByCategoryAdapter adapter=this;
        // The image and the title both invoke the callback, with a null mobile turned into "", so
        // the callback never receives null.
        holder.getImage().setOnClickListener(view ->{ 
            LogUtil.logError("image onItemClick " + item.getMobile());
            adapter.onItemClick.invoke(item.getMobile() == null?"":item.getMobile());
        });
        holder.getTitle().setOnClickListener(view -> {
            LogUtil.logError("tvTitle onItemClick " + item.getMobile());
            adapter.onItemClick.invoke(item.getMobile() == null ? "" : item.getMobile());
        });

    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_shopbycate_item, parent, false);
        return new CategoryViewHolder(view);
    }

    // The first row has its own view type
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores the type, so both types inflate the same layout; the separate
        // type only keeps the first row's holder apart in RecyclerView's per-type recycling.
        return position == 0?0:1;
    }

    @Override
    public int getItemCount() {
        return this.displayItems.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        if(displayItems.isEmpty())return;
        this.bindItem(holder.getAdapterPosition(), holder);
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here, so binding does not have to search the view tree
            // again.
            View found = itemView.findViewById(R.id.shopByCateTitle);
            this.title = (TextView) found;
            found = itemView.findViewById(R.id.shopByCateimage);
            this.image = (ImageView) found;
        }

        public final ImageView getImage() {
            return this.image;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }
}
