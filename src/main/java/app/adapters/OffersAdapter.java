/*
 * Lists offers, each row showing a title, description, timestamp and, when the offer has a web
 * image link, a large image. onBindViewHolder takes the offer at the holder's adapter position,
 * and bind fills the row. The image load hands Picasso an OfferImageCallback that hides the row's
 * progress bar when the load finishes. Tapping the row's content area passes the offer to the
 * function given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.NotificationItemBinding;
import app.model2.Offer;
import app.util.AppUtils;

import kotlin.text.StringsKt;

import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OffersViewHolder> {

    private final Context context;
    private final List<Offer> offers;
    private final Function1<Offer, Unit> onItemClick;

    public OffersAdapter(Context mContext, List<Offer> data, Function1<? super Offer, Unit> onItemClick) {
        this.context = mContext;
        this.offers = data;
        this.onItemClick = (Function1<Offer, Unit>) onItemClick;
    }

    public final class OffersViewHolder extends RecyclerView.ViewHolder {
        private final NotificationItemBinding binding;

        public OffersViewHolder(NotificationItemBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        public final void bind(Offer mOffers) {
            NotificationItemBinding binding = this.binding;
            binding.titleTextView.setText(mOffers.getTitle());
            binding.descriptionTextView.setText(mOffers.getDescription());
            binding.timestampTextView.setText(mOffers.getTimestamp());

            // Every branch sets the container's visibility, so a recycled row that showed an image
            // does not keep it for an offer without one.
            if (AppUtils.hasValue(mOffers.getImageUrl())) {
                String imageUrl = mOffers.getImageUrl();
                Intrinsics.checkNotNull(imageUrl);
                if (StringsKt.startsWith(imageUrl, "http://", false)
                        || StringsKt.startsWith(imageUrl, "https://", false)) {
                    binding.bigImageContainer.setVisibility(View.VISIBLE);
                    Picasso.get().load(mOffers.getImageUrl()).into(binding.bigImage, new OfferImageCallback(binding));
                } else {
                    binding.bigImageContainer.setVisibility(View.GONE);
                }
            } else {
                binding.bigImageContainer.setVisibility(View.GONE);
            }

            // A new listener replaces the one from the previous bind and captures the offer shown
            // now.
            binding.contentLayout.setOnClickListener(view -> onItemClick.invoke(mOffers));
        }
    }

    @Override
    public void onBindViewHolder(OffersViewHolder holder, int position) {
        Offer mOffers = offers.get(holder.getAdapterPosition());
        holder.bind(mOffers);
    }

    @Override
    public OffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationItemBinding itemBinding = NotificationItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new OffersViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
}
