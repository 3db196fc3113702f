/*
 * Binds the activity_wallet_add_money layout: a toolbar and app bar, two buttons, an amount input,
 * a logo image, title and info text, and an included progress section wrapped in its own
 * ProgressBinding. inflate creates the tree and calls bind, which looks the children up in a fixed
 * order. The first one missing aborts with a NullPointerException naming its id, and success
 * yields an instance with every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityWalletAddMoneyBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id app_bar, not from an id named toolbar; the separate appbar id feeds appBar
   * below.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAddMoney;

  @NonNull
  public final Button btnUnlink;

  @NonNull
  public final TextInputEditText etAddMoney;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Nested binding over the included layout found under id layout_progress.
   */
  @NonNull
  public final ProgressBinding layoutProgress;

  @NonNull
  public final RobotoRegularTextView tvInfo;

  @NonNull
  public final RobotoBoldTextView tvTitle;

  private ActivityWalletAddMoneyBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout appBar, @NonNull Button btnAddMoney, @NonNull Button btnUnlink,
      @NonNull TextInputEditText etAddMoney, @NonNull ImageView ivLogo,
      @NonNull ProgressBinding layoutProgress, @NonNull RobotoRegularTextView tvInfo,
      @NonNull RobotoBoldTextView tvTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.btnAddMoney = btnAddMoney;
    this.btnUnlink = btnUnlink;
    this.etAddMoney = etAddMoney;
    this.ivLogo = ivLogo;
    this.layoutProgress = layoutProgress;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletAddMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletAddMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent's layout params; addView attaches it only when attachToParent
    // is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_wallet_add_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletAddMoneyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // app_bar and appbar are two distinct ids: the first must hold a Toolbar and the second an
      // AppBarLayout, and a class mismatch in either throws ClassCastException at its assignment.
      id = R.id.app_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddMoney;
      Button btnAddMoney = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMoney == null) {
        break missingId;
      }

      id = R.id.btnUnlink;
      Button btnUnlink = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlink == null) {
        break missingId;
      }

      id = R.id.etAddMoney;
      TextInputEditText etAddMoney = ViewBindings.findChildViewById(rootView, id);
      if (etAddMoney == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      // The include is fetched as a plain View so it can be handed to ProgressBinding.bind.
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // Runs before the tvInfo and tvTitle lookups, so anything thrown inside this nested bind
      // surfaces before those ids are checked.
      ProgressBinding binding_layoutProgress = ProgressBinding.bind(layoutProgress);

      id = R.id.tvInfo;
      RobotoRegularTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Example: with all nine lookups resolved, the root is cast to LinearLayout here, the one
      // place a wrong root class is caught.
      return new ActivityWalletAddMoneyBinding((LinearLayout) rootView, toolbar, appBar,
          btnAddMoney, btnUnlink, etAddMoney, ivLogo, binding_layoutProgress, tvInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
