/*
 * Wraps a view that must itself be a ProgressBar. bind rejects null with a NullPointerException
 * naming rootView, then casts the view to ProgressBar and stores that same object in both rootBar
 * and progressBar.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public final class ProgressBinding {
  @NonNull
  public final ProgressBar rootBar;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressBinding(@NonNull ProgressBar rootBar, @NonNull ProgressBar progressBar) {
    this.rootBar = rootBar;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    ProgressBar progressBar = (ProgressBar) rootView;
    return new ProgressBinding((ProgressBar) rootView, progressBar);
  }
}
