/*
 * Inflates activity_intro_popup and binds its banner and close images to typed fields under a
 * FrameLayout root. Both inflate overloads end in bind, which looks up the banner and then the
 * close image and throws, naming the first one missing. The root is cast only after both are
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

/**
 * Typed handles to activity_intro_popup; container and getRoot return the same root object.
 */
public final class IntroPopupBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final FrameLayout container;

  private IntroPopupBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView bannerImage, @NonNull final ImageView closeImage,
      @NonNull final FrameLayout container) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.closeImage = closeImage;
    this.container = container;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so attachToParent must stay false, as it does here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the flag only controls the addView below, which needs
    // parent to be non-null.
    final View root = inflater.inflate(R.layout.activity_intro_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroPopupBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out of this block leaves id at the failed lookup, e.g. ivClose when the banner
    // exists but the close image does not.
    missingId: {
      id = R.id.ivBanner;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // Only the two image views are looked up; the cast makes a non-FrameLayout root throw
      // ClassCastException.
      final FrameLayout container = (FrameLayout) rootView;

      return new IntroPopupBinding((FrameLayout) rootView, bannerImage, closeImage, container);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
