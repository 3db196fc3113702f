/*
 * Receives Picasso load results for one banner view holder and puts them into its ImageView.
 * Placeholder and error drawables are shown as given. A loaded bitmap is wrapped in a
 * RoundedBitmapDrawable whose corner radius comes from the dimen_4dp resource, read through the
 * image view's context.
 */
package app.home.sections;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ActionBannerTarget implements Target {

/**
 * The holder whose image view receives every drawable this target is given.
 */
final ActionBannerAdapter.ActionBannerViewHolder holder;

    ActionBannerTarget(ActionBannerAdapter.ActionBannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Picasso passes a null errorDrawable when the request set none, and that clears the
        // image.
        this.holder.getImageView().setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        this.holder.getImageView().setImageDrawable(placeHolderDrawable);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Resources resources = this.holder.getImageView().getContext().getResources();
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        // getDimension returns pixels for the current display density, so the radius scales with
        // the screen.
        drawable.setCornerRadius(resources.getDimension(R.dimen.dimen_4dp));
        this.holder.getImageView().setImageDrawable(drawable);
    }
}
