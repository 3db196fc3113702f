/*
 * Binds the bsd_consent_receive layout. inflate builds the view tree and hands its root to bind,
 * which looks up seven child views by id and keeps them with the root in public final fields. The
 * lookups run in a fixed order and stop at the first id not found, which is reported in a
 * NullPointerException. A binding object therefore exists only when every view was found, and the
 * root must be a FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

public final class BsdConsentReceiveBinding {
  /**
   * Root of the layout; frameLayout holds the same object, since bind casts the root view itself
   * for both.
   */
  private final FrameLayout rootView;

  public final Button submitButton;

  public final AppCompatImageView closeImage;

  public final LinearLayoutCompat orderTrackLayout;

  public final FrameLayout frameLayout;

  public final ProgressBar pollProgressBar;

  public final ProgressBar loadingProgressBar;

  public final RecyclerView listView;

  public final AppCompatTextView titleText;

  private BsdConsentReceiveBinding(FrameLayout rootView, Button submitButton,
      AppCompatImageView closeImage, LinearLayoutCompat orderTrackLayout, FrameLayout frameLayout,
      ProgressBar pollProgressBar, ProgressBar loadingProgressBar, RecyclerView listView,
      AppCompatTextView titleText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.closeImage = closeImage;
    this.orderTrackLayout = orderTrackLayout;
    this.frameLayout = frameLayout;
    this.pollProgressBar = pollProgressBar;
    this.loadingProgressBar = loadingProgressBar;
    this.listView = listView;
    this.titleText = titleText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and its XML layout params are not
   * resolved against any container.
   */
  public static BsdConsentReceiveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false to the inflater and adds the root itself afterwards; parent must be
   * non-null when attachToParent is true, because addView is called on it.
   */
  public static BsdConsentReceiveBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsd_consent_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BsdConsentReceiveBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so a break leaves id naming the view that failed.
    // For example, if btnSubmit and ivClose are found but llOrderTrack is not, id stays
    // R.id.llOrderTrack and the later lookups never run.
    missingId: {
      id = R.id.btnSubmit;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.llOrderTrack;
      LinearLayoutCompat orderTrackLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderTrackLayout == null) {
        break missingId;
      }

      // This step does no lookup: the root is cast, so a root that is not a FrameLayout throws
      // ClassCastException here, after the first three lookups have passed.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.pbProgress;
      ProgressBar pollProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pollProgressBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BsdConsentReceiveBinding((FrameLayout) rootView, submitButton, closeImage,
          orderTrackLayout, frameLayout, pollProgressBar, loadingProgressBar, listView, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
