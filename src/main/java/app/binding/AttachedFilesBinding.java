/*
 * Wraps an already inflated layout whose root is a LinearLayout, finding a RecyclerView and a
 * RobotoRegularTextView beneath it and keeping them as public final fields. Only bind is offered,
 * so the caller inflates the layout itself and passes in its root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the attached files preview.
 */
public final class AttachedFilesBinding {
  private final LinearLayout rootView;

  public final RecyclerView rvUploadedImagePreview;

  public final RobotoRegularTextView tvAttachedFiles;

  private AttachedFilesBinding(
      LinearLayout rootView, RecyclerView rvUploadedImagePreview,
      RobotoRegularTextView tvAttachedFiles) {
    this.rootView = rootView;
    this.rvUploadedImagePreview = rvUploadedImagePreview;
    this.tvAttachedFiles = tvAttachedFiles;
  }

  public static AttachedFilesBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.rvUploadedImagePreview;
      RecyclerView rvUploadedImagePreview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedImagePreview == null) {
        break missingId;
      }

      id = R.id.tvAttachedFiles;
      RobotoRegularTextView tvAttachedFiles = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAttachedFiles == null) {
        break missingId;
      }

      return new AttachedFilesBinding((LinearLayout) rootView, rvUploadedImagePreview,
          tvAttachedFiles);
    }
    // getResourceName turns the kept int id into its full resource name, for example one ending in
    // id/tvAttachedFiles, so the exception says which view was absent; only the first missing one
    // in check order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
