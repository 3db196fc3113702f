/*
 * Wraps a LinearLayout tree holding two required children, one button and one text view, found by
 * ID. inflate builds the tree from its layout and passes the root to bind, and bind can also take
 * a tree built elsewhere. An instance is made only after both lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Binds activity_mandatory_update. rootView1 is the same LinearLayout object as the root,
 * rootView.
 */
public final class MandatoryUpdateBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton btnPlayStore;

  @NonNull
  public final LinearLayout rootView1;

  @NonNull
  public final RobotoRegularTextView tvMsg;

  private MandatoryUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularButton btnPlayStore, @NonNull LinearLayout rootView1,
      @NonNull RobotoRegularTextView tvMsg) {
    this.rootView = rootView;
    this.btnPlayStore = btnPlayStore;
    this.rootView1 = rootView1;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so a given parent only supplies layout parameters;
    // attaching happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mandatory_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MandatoryUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnPlayStore;
      RobotoRegularButton btnPlayStore = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayStore == null) {
        break missingId;
      }

      // Cast, not looked up, so this step never sets id; a root that is not a LinearLayout throws
      // ClassCastException here, before tvMsg is searched.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.tvMsg;
      RobotoRegularTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new MandatoryUpdateBinding((LinearLayout) rootView, btnPlayStore, rootView1, tvMsg);
    }
    // Example: when btnPlayStore is present and tvMsg is absent, id last held R.id.tvMsg, so the
    // message names tvMsg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
