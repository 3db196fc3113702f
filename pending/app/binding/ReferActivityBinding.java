package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Binding for activity_refer. All nine child views are required, and bind throws if any is absent.
 */
public final class ReferActivityBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final ImageView referBanner;

  public final LinearLayout shareCodeLayout;

  public final ProgressBar imageProgress;

  public final Toolbar toolbar;

  public final RobotoRegularTextView loginText;

  public final RobotoBoldTextView shareCodeText;

  public final RobotoLightTextView titleText;

  public final WebView webView;

  private ReferActivityBinding(LinearLayout rootView, AppBarLayout appBar, ImageView referBanner,
      LinearLayout shareCodeLayout, ProgressBar imageProgress, Toolbar toolbar,
      RobotoRegularTextView loginText, RobotoBoldTextView shareCodeText,
      RobotoLightTextView titleText, WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.referBanner = referBanner;
    this.shareCodeLayout = shareCodeLayout;
    this.imageProgress = imageProgress;
    this.toolbar = toolbar;
    this.loginText = loginText;
    this.shareCodeText = shareCodeText;
    this.titleText = titleText;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReferActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReferActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false whatever attachToParent is. With attachToParent true the view is
    // added afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_refer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReferActivityBinding bind(View rootView) {
    int id;
    // id is reassigned before each of the nine lookups. If toolbar is found but tvLogin is absent,
    // the message ends with the tvLogin resource name.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.ivReferBanner;
      ImageView referBanner = ViewBindings.findChildViewById(rootView, id);
      if (referBanner == null) {
        break missingId;
      }

      id = R.id.llShareCode;
      LinearLayout shareCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeLayout == null) {
        break missingId;
      }

      id = R.id.pbImage;
      ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      RobotoRegularTextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      RobotoBoldTextView shareCodeText = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeText == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so the RobotoLightTextView check happens at this
      // assignment. A view of another class here throws ClassCastException instead of the
      // missing-id error.
      id = R.id.tvTitle;
      RobotoLightTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast is the last step, so a missing child is reported before a wrong root type.
      return new ReferActivityBinding((LinearLayout) rootView, appBar, referBanner, shareCodeLayout,
          imageProgress, toolbar, loginText, shareCodeText, titleText, webView);
    }
    // Reached only through a break, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
