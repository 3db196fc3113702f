/*
 * Wraps an already inflated view tree whose root is a LinearLayout and exposes five of its
 * descendant views as public final fields. The only entry point is bind. It looks each view up by
 * id in a fixed order and either builds the instance or throws, naming the first absent id.
 * Callers inflate the layout themselves and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class AlphabetSearchBinding {
  private final LinearLayout rootView;

  public final RecyclerView rv;

  public final RecyclerView rvAtoZ;

  public final RobotoRegularTextView tvNoData;

  public final RobotoRegularTextView tvSearch;

  public final RobotoBoldTextView tvTitle;

  private AlphabetSearchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvAtoZ, @NonNull RobotoRegularTextView tvNoData,
      @NonNull RobotoRegularTextView tvSearch, @NonNull RobotoBoldTextView tvTitle) {
    this.rootView = rootView;
    this.rv = rv;
    this.rvAtoZ = rvAtoZ;
    this.tvNoData = tvNoData;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AlphabetSearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, skipping the
    // return. When it does, id still holds the id that failed.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvAtoZ;
      RecyclerView rvAtoZ = ViewBindings.findChildViewById(rootView, id);
      if (rvAtoZ == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      RobotoRegularTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all five lookups pass. A root that is not a LinearLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new AlphabetSearchBinding((LinearLayout) rootView, rv, rvAtoZ, tvNoData, tvSearch,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
