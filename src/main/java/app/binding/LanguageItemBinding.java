/*
 * Gives typed access to the two required children of the item_language layout: an ImageButton
 * under ibCheckBox and a text view under tvLangName. inflate builds the view and hands it to bind,
 * which throws a NullPointerException naming the first of the two ids it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class LanguageItemBinding {
  /**
   * Typed as an ImageButton even though the field is named checkBox, so it does not take on
   * checked state the way a CheckBox does.
   */
  @NonNull
  public final ImageButton checkBox;

  @NonNull
  public final RobotoRegularTextView languageNameText;

  @NonNull
  private final LinearLayout rootView;

  private LanguageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton checkBox,
      @NonNull RobotoRegularTextView languageNameText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.languageNameText = languageNameText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent shapes the root's layout params without attaching it. Passing attachToParent true with
   * a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ibCheckBox before tvLangName. rootView must be a LinearLayout, or the cast on success
   * throws ClassCastException.
   */
  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its id.
    int id;
    missingId: {
      id = R.id.ibCheckBox;
      ImageButton checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tvLangName;
      RobotoRegularTextView languageNameText = ViewBindings.findChildViewById(rootView, id);
      if (languageNameText == null) {
        break missingId;
      }

      return new LanguageItemBinding((LinearLayout) rootView, checkBox, languageNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
