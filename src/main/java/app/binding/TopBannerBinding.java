/*
 * Binds a top banner section by wrapping an already inflated LinearLayout root and resolving its
 * single RecyclerView, rvTopBanner. A missing list throws an exception naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

public final class TopBannerBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  public final RecyclerView bannerList;

  private TopBannerBinding(LinearLayout rootView, LinearLayout container,
      RecyclerView bannerList) {
    this.rootView = rootView;
    this.container = container;
    this.bannerList = bannerList;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TopBannerBinding bind(View rootView) {
    int id;
    missingId: {
      // container is the root itself; the cast throws ClassCastException before the lookup if the
      // root is another class.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rvTopBanner;
      RecyclerView bannerList = ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      return new TopBannerBinding((LinearLayout) rootView, container, bannerList);
    }
    // Only one id is checked, so the message can only name rvTopBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
