/*
 * Binds the activity_language_selection layout. inflate builds the tree and passes its root to
 * bind, which resolves the app bar, choose button, progress bar, list, toolbar and a text view by
 * id. bind stops at the first id not found and throws a NullPointerException naming that id. Only
 * a fully resolved tree yields a binding, and the root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class LanguageSelectionBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final RobotoRegularButton languageButton;

  public final ProgressBar progressBar;

  public final RecyclerView languageList;

  public final Toolbar toolbar;

  public final RobotoRegularTextView titleText;

  private LanguageSelectionBinding(LinearLayout rootView, AppBarLayout appBar,
      RobotoRegularButton languageButton, ProgressBar progressBar, RecyclerView languageList,
      Toolbar toolbar, RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.languageButton = languageButton;
    this.progressBar = progressBar;
    this.languageList = languageList;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached and without layout params derived
   * from a container.
   */
  public static LanguageSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; with attachToParent true, the root is added to parent by addView,
   * which needs a non-null parent.
   */
  public static LanguageSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LanguageSelectionBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search so that a break leaves it on the failing view. For example, if
    // appbar, btnLangChoose and progressBar are found but rvLanguages is missing, the exception
    // names rvLanguages and toolbar and tv are never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnLangChoose;
      RobotoRegularButton languageButton = ViewBindings.findChildViewById(rootView, id);
      if (languageButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvLanguages;
      RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The view under id tv is stored as titleText; it is the last lookup, so it is checked only
      // when all the others exist.
      id = R.id.tv;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after every lookup, so a wrong root type surfaces
      // as ClassCastException only once all children were found.
      return new LanguageSelectionBinding((LinearLayout) rootView, appBar, languageButton,
          progressBar, languageList, toolbar, titleText);
    }
    // Only reached by a break, so id always holds the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
