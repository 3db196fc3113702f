package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.binding.ReviewProductBinding;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.DrawableFactory;

/**
 * The Class RatingAdapter
 */
public final class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingViewHolder> {

	private final Context context;
	private final List<ProductInfo> originalItems;
	private List<ProductInfo> items;
	private OnRatingChangeListener ratingListener;

	/**
	 * Removes only from the displayed list, matching by equals(); originalItems keeps the item.
	 * Does nothing when the list is empty and otherwise refreshes every row.
	 */
	public final void removeItem(ProductInfo item) {
		if (!items.isEmpty()) {
			items.remove(item);
			notifyDataSetChanged();
		}
	}

	public interface OnRatingChangeListener {
		public void onRatingChanged(ProductInfo item, float rating);
	}

	public RatingAdapter(Context context, List<? extends ProductInfo> items) {
		super();
		this.context = context;
		// Keeps the caller's list itself. The displayed list below is a separate copy, so adding
		// or removing here never changes the caller's list.
		this.originalItems = (List<ProductInfo>) items;
		this.items = new ArrayList<ProductInfo>();
		this.items.addAll(items);
	}

	/**
	 * Sets the rating listener.
	 * 
	 * @param listener
	 *            the new rating listener
	 */
	public final void setRatingListener(OnRatingChangeListener listener) {
		this.ratingListener = listener;
	}

	@Override
	public void onBindViewHolder(RatingViewHolder holder, int position) {
		// Looks up the row by the holder's adapter position rather than the position argument.
		holder.bind(items.get(holder.getAdapterPosition()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(android.
	 * view.ViewGroup, int)
	 */
	@Override
	public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ReviewProductBinding binding = ReviewProductBinding.inflate(LayoutInflater.from(parent.getContext()),
				parent, false);

		return new RatingViewHolder(binding);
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
	 * @param list
	 *            the list of records
	 */
	public final void addItems(List<? extends ProductInfo> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * The Class RatingViewHolder represents mapping each record to it's respective
	 * views
	 */
	public final class RatingViewHolder extends RecyclerView.ViewHolder {

		private final ReviewProductBinding binding;

		/**
		 * Instantiates a new rating view holder.
		 *
		 * @param viewBinding the layout
		 */
		public RatingViewHolder(final ReviewProductBinding viewBinding) {
			super(viewBinding.getRoot());
			binding = viewBinding;
		}

		/**
		 * Binds the record to the views; a positive rating is passed to the listener.
		 */
		public final void bind(final ProductInfo item) {

			if (AppUtils.isGifUrl(item.getProductImageUrl())) {
				Picasso.get().load(item.getProductImageUrl()).placeholder(R.drawable.icon_no_image)
						.into(binding.iconImage);
			} else {
				binding.iconImage.setImageDrawable(DrawableFactory.createCircleDrawable());
			}
			binding.titleText.setText(item.getProductDisplayName());
			// A recycled holder still has the previous row's listener here, so this reset calls it
			// with 0. The rating > 0 check below keeps that reset from being reported.
			binding.ratingBar.setRating(0);
			binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
				if (rating > 0) {
					// The listener must be set before the user rates a row, because it is called
					// without a null check.
					ratingListener.onRatingChanged(item, rating);
				}
			});
		}
	}
}
