/*
 * Picasso callback for an offer row's image: on success or failure it hides that row's progress
 * bar, and on failure it also prints the exception's stack trace.
 */
package app.adapters;

import android.view.View;

import app.binding.NotificationItemBinding;

import com.squareup.picasso.Callback;

public final class OfferImageCallback implements Callback {

    final NotificationItemBinding binding;

    OfferImageCallback(NotificationItemBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        binding.progressBar.setVisibility(View.GONE);
    }
}
