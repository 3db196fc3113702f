/*
 * Wraps an already-inflated FrameLayout whose descendants include a GridView, a header container
 * with its text, and a progress bar. There is no inflate method, so callers pass an existing view
 * to bind. bind looks the four views up by id and throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class GridContentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RobotoRegularTextView headerText;

  @NonNull
  public final ProgressBar progressBar;

  private GridContentBinding(@NonNull FrameLayout rootView, @NonNull GridView gridView,
      @NonNull LinearLayout headerContainer, @NonNull RobotoRegularTextView headerText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.headerContainer = headerContainer;
    this.headerText = headerText;
    this.progressBar = progressBar;
  }

  @NonNull
  public static GridContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // findChildViewById searches only the children of rootView and their descendants, never
      // rootView itself, so the root's own id is never matched here.
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.headerBackgroundContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerTxt;
      RobotoRegularTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup succeeds. A wrong root type that is also
      // missing a child therefore reports the missing id, not a ClassCastException.
      return new GridContentBinding((FrameLayout) rootView, gridView, headerContainer, headerText,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
