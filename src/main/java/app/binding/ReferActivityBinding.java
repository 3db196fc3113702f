/*
 * Binds the refer screen: app bar, toolbar, a banner image with its progress bar, a share-code
 * layout and text, a message text, a login text view and a WebView. The inflate overloads create
 * the layout and pass its root to bind. bind resolves nine children in a fixed order before
 * building the instance. Several fields are named differently from their ids, so the lookups in
 * bind are the only link between them. The first absent id stops the search and is named in the
 * thrown exception.
 */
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

public final class ReferActivityBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Resolved from ivReferBanner.
   */
  public final ImageView ivBanner;

  /**
   * Resolved from llShareCode.
   */
  public final LinearLayout layoutReferCode;

  /**
   * Resolved from pbImage, not from an id named progressBar.
   */
  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  /**
   * A text view resolved from tvLogin, not a Button, despite the field name.
   */
  public final RobotoRegularTextView btnLoginForReferCode;

  /**
   * Resolved from tvShareCode.
   */
  public final RobotoBoldTextView tvReferCode;

  /**
   * Resolved from tvTitle.
   */
  public final RobotoLightTextView tvReferMessage;

  public final WebView webView;

  private ReferActivityBinding(LinearLayout rootView, AppBarLayout appBar, ImageView ivBanner,
      LinearLayout layoutReferCode, ProgressBar progressBar, Toolbar toolbar,
      RobotoRegularTextView btnLoginForReferCode, RobotoBoldTextView tvReferCode,
      RobotoLightTextView tvReferMessage, WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivBanner = ivBanner;
    this.layoutReferCode = layoutReferCode;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.btnLoginForReferCode = btnLoginForReferCode;
    this.tvReferCode = tvReferCode;
    this.tvReferMessage = tvReferMessage;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReferActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it; with false,
   * parent only lends layout params during inflation.
   */
  public static ReferActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_refer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root missing several of the nine ids reports only the first one in this order. For example,
   * if both tvLogin and webView are absent, the message names tvLogin.
   */
  public static ReferActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.ivReferBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.llShareCode;
      LinearLayout layoutReferCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutReferCode == null) {
        break missingId;
      }

      id = R.id.pbImage;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      RobotoRegularTextView btnLoginForReferCode = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginForReferCode == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      RobotoBoldTextView tvReferCode = ViewBindings.findChildViewById(rootView, id);
      if (tvReferCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoLightTextView tvReferMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReferMessage == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nine lookups have succeeded.
      return new ReferActivityBinding((LinearLayout) rootView, appBar, ivBanner, layoutReferCode,
          progressBar, toolbar, btnLoginForReferCode, tvReferCode, tvReferMessage, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
