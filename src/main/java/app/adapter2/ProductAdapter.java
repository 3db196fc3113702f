package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.binding.ReviewedProductBinding;
import app.reviews.ReviewItem;
import app.util.AppUtils;
import app.util.DrawableFactory;

/**
 * The Class ProductAdapter
 */
public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

	/** Instance of context */
	private final Context context;

    /** Instance of all records */
    private final List<ReviewItem> sourceItems;

    /** Instance of displayed records */
    private List<ReviewItem> items;


    /**
     * Instantiates a new product adapter.
     *
     * @param context
     *            the context
     * @param data
     *            the list of records
     */
    public ProductAdapter(Context context, final List<ReviewItem> data) {
        super();
        this.context = context;
        // Keeps the caller's list as it is. The displayed list is a separate copy that addItems
        // grows without touching this one.
        this.sourceItems = data;
        this.items = new ArrayList<>();
        this.items.addAll(data);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(android
     * .view.ViewGroup, int)
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ReviewedProductBinding binding = ReviewedProductBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        return new ProductViewHolder(binding);
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds the given records and refreshes the adapter.
     *
     * @param list
     *            the list of records
     */
    public final void addItems(List<ReviewItem> list) {
        // Appends to the displayed list only and refreshes every row, even when the list is empty.
        items.addAll(list);
        notifyDataSetChanged();
    }

	/**
	 * 
	 * The Class ProductViewHolder represents mapping each record to it's respective
	 * views
	 */
	public final class ProductViewHolder extends RecyclerView.ViewHolder {

		private final ReviewedProductBinding binding;

        /**
         * Instantiates a new product view holder.
         *
         * @param viewBinding the layout
         */
        public ProductViewHolder(final ReviewedProductBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        /**
         * Binds the record to the views.
         */
        public final void bind(final ReviewItem item) {

            // Only an image URL that passes isGifUrl is loaded through Picasso. Any other item
            // gets a circle drawable instead.
            if (AppUtils.isGifUrl(item.getImage())) {
                // The rectangle drawable shows while the image loads.
                Picasso.get().load(item.getImage()).placeholder(DrawableFactory.createRectDrawable())
                        .into(binding.icon);
            } else {
                binding.icon.setImageDrawable(DrawableFactory.createCircleDrawable());
            }
            binding.title.setText(item.getDisplayName());
            // The rating must be a numeric string, for example "4.5" gives 4.5 stars.
            // Float.parseFloat throws on null or non-numeric text.
            binding.ratingBar.setRating(Float.parseFloat(item.getRating()));
            binding.reviewTitle.setText(item.getReviewTitle());
            binding.review.setText(item.getReview());
        }
	}
}
