package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Holds the views of one adapter_notification row. Only the three-argument inflate exists, so
 * callers always pass the parent and the attach flag.
 */
public final class NotificationItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final FrameLayout bigImageContainer;

  @NonNull
  public final RobotoLightTextView descriptionTextView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView timestampTextView;

  @NonNull
  public final RobotoRegularTextView titleTextView;

  private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bigImage,
      @NonNull FrameLayout bigImageContainer, @NonNull RobotoLightTextView descriptionTextView,
      @NonNull ImageView iconImage, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull RobotoRegularTextView timestampTextView,
      @NonNull RobotoRegularTextView titleTextView) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.bigImageContainer = bigImageContainer;
    this.descriptionTextView = descriptionTextView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.timestampTextView = timestampTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent supplies layout params. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.adapter_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.bigImage;
      ImageView bigImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.bigImageContainer;
      FrameLayout bigImageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bigImageContainer == null) {
        break missingId;
      }

      id = R.id.description;
      RobotoLightTextView descriptionTextView = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no id. A non-LinearLayout root throws
      // ClassCastException here, after the first four lookups have already passed.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timestamp;
      RobotoRegularTextView timestampTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      // This id constant comes from com.razorpay.R, not the app's own R. The layout's titleTextView view
      // must carry that same id value, or binding stops here and the exception names the id
      // resolved from it.
      id = com.razorpay.R.id.title;
      RobotoRegularTextView titleTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and contentLayout are the same object, passed once as the root and once as the
      // field.
      return new NotificationItemBinding((LinearLayout) rootView, bigImage, bigImageContainer,
          descriptionTextView, iconImage, contentLayout, progressBar, timestampTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
