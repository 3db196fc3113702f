/*
 * Binds the act_upload_return_image layout. inflate builds the tree and passes its root to bind,
 * which resolves buttons, a progress bar, a toolbar, a text view and a chooser layout by id. For
 * the image preview, bind finds its root view and wraps it in AttachedFilesBinding. bind stops at
 * the first id not found and throws a NullPointerException naming it. The root must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class UploadReturnImageBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final RobotoRegularButton cancelButton;

  public final RobotoRegularButton uploadButton;

  /**
   * Nested binding for the included preview section; its children are reached through this object.
   */
  public final AttachedFilesBinding imagePreview;

  public final LinearLayout imageChooserLayout;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  /**
   * Although their ids start with tv, tvChooseFile, tvPrescriptionGuideLines and tvTakePicture are
   * all fetched and stored as RobotoRegularButton.
   */
  public final RobotoRegularButton chooseFileButton;

  public final RobotoRegularTextView imageText;

  public final RobotoRegularButton prescriptionGuidelinesButton;

  public final RobotoRegularButton takePictureButton;

  private UploadReturnImageBinding(LinearLayout rootView, AppBarLayout appBar,
      RobotoRegularButton cancelButton, RobotoRegularButton uploadButton,
      AttachedFilesBinding imagePreview, LinearLayout imageChooserLayout, ProgressBar progressBar,
      Toolbar toolbar, RobotoRegularButton chooseFileButton, RobotoRegularTextView imageText,
      RobotoRegularButton prescriptionGuidelinesButton, RobotoRegularButton takePictureButton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cancelButton = cancelButton;
    this.uploadButton = uploadButton;
    this.imagePreview = imagePreview;
    this.imageChooserLayout = imageChooserLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.chooseFileButton = chooseFileButton;
    this.imageText = imageText;
    this.prescriptionGuidelinesButton = prescriptionGuidelinesButton;
    this.takePictureButton = takePictureButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, returning a detached root.
   */
  public static UploadReturnImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; a true attachToParent adds the root with addView and therefore
   * needs a non-null parent.
   */
  public static UploadReturnImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_upload_return_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UploadReturnImageBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and set id before each search. For example, if appbar,
    // btnCancel and btnUpload are found but imagePreview is missing, the exception names
    // imagePreview and the seven later lookups are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      RobotoRegularButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      RobotoRegularButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // Only the include root is null-checked here; the preview's own views are resolved when this
      // view is passed to AttachedFilesBinding.bind.
      id = R.id.imagePreview;
      View imagePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewView == null) {
        break missingId;
      }
      // The nested binding is built before llImageChooser is searched for, so its bind runs even
      // if a later lookup in this method fails.
      AttachedFilesBinding imagePreview = AttachedFilesBinding.bind(imagePreviewView);

      id = R.id.llImageChooser;
      LinearLayout imageChooserLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageChooserLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvChooseFile;
      RobotoRegularButton chooseFileButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseFileButton == null) {
        break missingId;
      }

      id = R.id.tvImageTxt;
      RobotoRegularTextView imageText = ViewBindings.findChildViewById(rootView, id);
      if (imageText == null) {
        break missingId;
      }

      id = R.id.tvPrescriptionGuideLines;
      RobotoRegularButton prescriptionGuidelinesButton = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionGuidelinesButton == null) {
        break missingId;
      }

      // tvTakePicture is the last lookup; reaching the constructor means all eleven references
      // were found.
      id = R.id.tvTakePicture;
      RobotoRegularButton takePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (takePictureButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a wrong root type throws ClassCastException
      // after all lookups.
      return new UploadReturnImageBinding((LinearLayout) rootView, appBar, cancelButton,
          uploadButton, imagePreview, imageChooserLayout, progressBar, toolbar, chooseFileButton,
          imageText, prescriptionGuidelinesButton, takePictureButton);
    }
    // Only reached through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
