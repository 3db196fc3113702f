/*
 * Wraps an already inflated action-content view tree with a LinearLayout root, giving typed fields
 * for its button, icon and text view. bind looks up each child by ID in a fixed order and builds
 * the instance only when all are found. The first ID not found ends the search and is reported by
 * resource name. The root itself doubles as llActionContainer, so no lookup is made for it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActionContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final LinearLayout llActionContainer;

  @NonNull
  public final RobotoRegularTextView tvActionContent;

  private ActionContentBinding(@NonNull final LinearLayout rootView,
      @NonNull final Button btnAction, @NonNull final ImageView ivActionIcon,
      @NonNull final LinearLayout llActionContainer,
      @NonNull final RobotoRegularTextView tvActionContent) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivActionIcon = ivActionIcon;
    this.llActionContainer = llActionContainer;
    this.tvActionContent = tvActionContent;
  }

  @NonNull
  public static ActionContentBinding bind(@NonNull final View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // so the exception below names the first missing view rather than all of them.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivActionIcon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      // This cast runs between lookups, so a non-LinearLayout root throws ClassCastException
      // before tvActionContent is checked.
      final LinearLayout llActionContainer = (LinearLayout) rootView;

      id = R.id.tvActionContent;
      RobotoRegularTextView tvActionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvActionContent == null) {
        break missingId;
      }

      return new ActionContentBinding((LinearLayout) rootView, btnAction, ivActionIcon, llActionContainer, tvActionContent);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
