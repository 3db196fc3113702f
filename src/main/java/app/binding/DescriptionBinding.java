/*
 * Binds a description block whose root LinearLayout is also exposed as box and holds two text
 * views and a WebView. There is no inflate, so callers pass an already inflated root to bind,
 * which throws on the first id not found.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class DescriptionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final RobotoRegularTextView tvDesc;

  @NonNull
  public final RobotoRegularTextView tvDescTitle;

  @NonNull
  public final WebView wbDesc;

  private DescriptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout box,
      @NonNull RobotoRegularTextView tvDesc, @NonNull RobotoRegularTextView tvDescTitle,
      @NonNull WebView wbDesc) {
    this.rootView = rootView;
    this.box = box;
    this.tvDesc = tvDesc;
    this.tvDescTitle = tvDescTitle;
    this.wbDesc = wbDesc;
  }

  @NonNull
  public static DescriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked; box and rootView end up as the same object.
      LinearLayout box = (LinearLayout) rootView;

      id = R.id.tvDesc;
      RobotoRegularTextView tvDesc = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDescTitle;
      RobotoRegularTextView tvDescTitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.wbDesc;
      WebView wbDesc = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (wbDesc == null) {
        break missingId;
      }

      return new DescriptionBinding((LinearLayout) rootView, box, tvDesc, tvDescTitle, wbDesc);
    }
    // Reached only by a break; id then names the first of tvDesc, tvDescTitle and wbDesc that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
