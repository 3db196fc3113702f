/*
 * Binds R.layout.activity_notification to fields for its app bar, toolbar, title, list, progress
 * bar and error-message text. Callers either call inflate, which builds the tree and calls bind,
 * or call bind on an existing root. bind resolves the six ids one at a time and throws
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class NotificationBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final RobotoRegularTextView errMessage;

  public final RecyclerView listView;

  public final ProgressBar progressBar;

  public final RobotoRegularTextView title;

  public final Toolbar toolbar;

  private NotificationBinding(LinearLayout rootView, AppBarLayout appBar,
      RobotoRegularTextView errMessage, RecyclerView listView,
      ProgressBar progressBar, RobotoRegularTextView title,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errMessage = errMessage;
    this.listView = listView;
    this.progressBar = progressBar;
    this.title = title;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form passes a null parent and does not attach, so the caller must place
   * getRoot() in a hierarchy.
   */
  public static NotificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it by hand
   * after an unattached inflate.
   */
  public static NotificationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, and every lookup must succeed, for a binding to be returned.
   */
  public static NotificationBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.errMessage;
      RobotoRegularTextView errMessage = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (errMessage == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This id comes from a library's R class rather than the app's own, so the layout's title
      // view must use that library's id for the lookup to match.
      id = com.razorpay.R.id.title;
      RobotoRegularTextView title = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The views are only located here; filling the list and showing or hiding the progress bar
      // and error text is left to callers.
      return new NotificationBinding((LinearLayout) rootView, appBar, errMessage, listView,
          progressBar, title, toolbar);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
