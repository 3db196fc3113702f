/*
 * Binds one language list item, exposing an icon, a holder layout, the root again as layout, and
 * the language name text. inflate creates the item and passes it to bind. bind resolves ivIcon,
 * llHolder and tvLangName in that order and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class HpLanguageItemBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final LinearLayout holder;

  public final LinearLayout layout;

  public final RobotoRegularTextView langName;

  private HpLanguageItemBinding(LinearLayout rootView, ImageView icon, LinearLayout holder,
      LinearLayout layout, RobotoRegularTextView langName) {
    this.rootView = rootView;
    this.icon = icon;
    this.holder = holder;
    this.layout = layout;
    this.langName = langName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument overload exists, so callers always choose the parent and whether to
   * attach. When attachToParent is true, the parent must be non-null for addView.
   */
  public static HpLanguageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.hp_item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HpLanguageItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.llHolder;
      LinearLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      // layout and the private rootView point to the same LinearLayout, so getRoot() and layout
      // are interchangeable.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tvLangName;
      RobotoRegularTextView langName = ViewBindings.findChildViewById(rootView, id);
      if (langName == null) {
        break missingId;
      }

      return new HpLanguageItemBinding((LinearLayout) rootView, icon, holder, layout, langName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
