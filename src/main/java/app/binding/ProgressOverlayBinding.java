/*
 * Binds an existing LinearLayout that holds a progress bar. bind is the only factory; there is no
 * inflate or getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ralrerix.R;

import androidx.viewbinding.ViewBindings;

public final class ProgressOverlayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressOverlayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    // The root is cast first and kept as container, so a root that is not a LinearLayout fails
    // with ClassCastException before the progress bar lookup.
    LinearLayout container = (LinearLayout) rootView;

    // With a single lookup there is no labeled block. The id is used directly, both to search and
    // to name the view in the error.
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.progressBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ProgressOverlayBinding((LinearLayout) rootView, container, progressBar);
  }
}
