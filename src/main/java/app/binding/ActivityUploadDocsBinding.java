/*
 * Binds the activity_upload_docs layout: an app bar and toolbar, a submit button, a comment input
 * and label, three RecyclerViews, four LinearLayout containers, a progress bar and three more text
 * views. inflate builds the tree and delegates to bind, which checks fifteen ids one after another
 * and throws a NullPointerException naming the first absent one. Several fields are named
 * differently from the ids they come from, so the id in an error message may not match the field
 * name a caller uses; each such pairing is noted where the field is declared.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityUploadDocsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnSubmit;

  /**
   * Holds the view with id etComment.
   */
  @NonNull
  public final TextInputEditText viewComments;

  @NonNull
  public final RecyclerView hlUploadedImg;

  @NonNull
  public final RecyclerView hlUploadingImg;

  @NonNull
  public final LinearLayout imageChooserLayout;

  @NonNull
  public final LinearLayout imageContainerGrid;

  /**
   * Holds the view with id ivViewComment, looked up as a RobotoBoldTextView, so the layout must
   * use that class for that id.
   */
  @NonNull
  public final RobotoBoldTextView viewComment;

  @NonNull
  public final LinearLayout llUploadedImg;

  @NonNull
  public final ProgressBar pbProceed;

  @NonNull
  public final RecyclerView rvUploadingImg;

  /**
   * Holds the view with id toolbar.
   */
  @NonNull
  public final Toolbar viewToolbar;

  /**
   * Holds the view with id tvChooseFile.
   */
  @NonNull
  public final RobotoRegularTextView tvFile;

  @NonNull
  public final RobotoRegularTextView viewGuideLines;

  /**
   * Holds the view with id tvTakePicture.
   */
  @NonNull
  public final RobotoRegularTextView viewChoose;

  private ActivityUploadDocsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnSubmit, @NonNull TextInputEditText viewComments,
      @NonNull RecyclerView hlUploadedImg, @NonNull RecyclerView hlUploadingImg,
      @NonNull LinearLayout imageChooserLayout, @NonNull LinearLayout imageContainerGrid,
      @NonNull RobotoBoldTextView viewComment, @NonNull LinearLayout llUploadedImg,
      @NonNull ProgressBar pbProceed, @NonNull RecyclerView rvUploadingImg,
      @NonNull Toolbar viewToolbar, @NonNull RobotoRegularTextView tvFile,
      @NonNull RobotoRegularTextView viewGuideLines, @NonNull RobotoRegularTextView viewChoose) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSubmit = btnSubmit;
    this.viewComments = viewComments;
    this.hlUploadedImg = hlUploadedImg;
    this.hlUploadingImg = hlUploadingImg;
    this.imageChooserLayout = imageChooserLayout;
    this.imageContainerGrid = imageContainerGrid;
    this.viewComment = viewComment;
    this.llUploadedImg = llUploadedImg;
    this.pbProceed = pbProceed;
    this.rvUploadingImg = rvUploadingImg;
    this.viewToolbar = viewToolbar;
    this.tvFile = tvFile;
    this.viewGuideLines = viewGuideLines;
    this.viewChoose = viewChoose;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params during inflation; the root is attached afterwards by
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upload_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadDocsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etComment;
      // A view under etComment that is not a TextInputEditText fails here with ClassCastException,
      // not with the missing-view error.
      TextInputEditText viewComments = ViewBindings.findChildViewById(rootView, id);
      if (viewComments == null) {
        break missingId;
      }

      id = R.id.hlUploadedImg;
      RecyclerView hlUploadedImg = ViewBindings.findChildViewById(rootView, id);
      if (hlUploadedImg == null) {
        break missingId;
      }

      id = R.id.hlUploadingImg;
      RecyclerView hlUploadingImg = ViewBindings.findChildViewById(rootView, id);
      if (hlUploadingImg == null) {
        break missingId;
      }

      id = R.id.imageChooserLayout;
      LinearLayout imageChooserLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageChooserLayout == null) {
        break missingId;
      }

      id = R.id.imageContainerGrid;
      LinearLayout imageContainerGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerGrid == null) {
        break missingId;
      }

      id = R.id.ivViewComment;
      RobotoBoldTextView viewComment = ViewBindings.findChildViewById(rootView, id);
      if (viewComment == null) {
        break missingId;
      }

      id = R.id.llUploadedImg;
      LinearLayout llUploadedImg = ViewBindings.findChildViewById(rootView, id);
      if (llUploadedImg == null) {
        break missingId;
      }

      id = R.id.pbProceed;
      ProgressBar pbProceed = ViewBindings.findChildViewById(rootView, id);
      if (pbProceed == null) {
        break missingId;
      }

      id = R.id.rvUploadingImg;
      RecyclerView rvUploadingImg = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadingImg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Stored in viewToolbar, yet a missing one is reported under the toolbar id.
      Toolbar viewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (viewToolbar == null) {
        break missingId;
      }

      id = R.id.tvChooseFile;
      RobotoRegularTextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tvGuideLines;
      RobotoRegularTextView viewGuideLines = ViewBindings.findChildViewById(rootView, id);
      if (viewGuideLines == null) {
        break missingId;
      }

      id = R.id.tvTakePicture;
      // Last lookup: reaching it means the fourteen before it all succeeded, and if it fails id
      // holds R.id.tvTakePicture, not a name matching viewChoose.
      RobotoRegularTextView viewChoose = ViewBindings.findChildViewById(rootView, id);
      if (viewChoose == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the three RecyclerView and four
      // LinearLayout parameters share types, so a swapped pair would still compile and bind the
      // wrong views.
      return new ActivityUploadDocsBinding((LinearLayout) rootView, appBar, btnSubmit, viewComments,
          hlUploadedImg, hlUploadingImg, imageChooserLayout, imageContainerGrid, viewComment,
          llUploadedImg, pbProceed, rvUploadingImg, viewToolbar, tvFile, viewGuideLines,
          viewChoose);
    }
    // getResources().getResourceName throws Resources.NotFoundException instead if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, such as one ending in "id/viewChoose".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
