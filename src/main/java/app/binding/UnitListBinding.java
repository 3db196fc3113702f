/*
 * Binds a root LinearLayout holding one RecyclerView, hlvUnit; bind finds it by id and throws
 * naming hlvUnit when it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;

public final class UnitListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView hlvUnit;

  @NonNull
  public final LinearLayout llContainer;

  private UnitListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView hlvUnit,
      @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.hlvUnit = hlvUnit;
    this.llContainer = llContainer;
  }

  @NonNull
  public static UnitListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    RecyclerView hlvUnit;
    int id;
    missingId: {
      id = R.id.hlvUnit;
      hlvUnit = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlvUnit == null) {
        break missingId;
      }

      // The root is cast, not looked up, and stored both as llContainer and as the private
      // rootView; a root of another class throws ClassCastException.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new UnitListBinding((LinearLayout) rootView, hlvUnit, llContainer);
    }
    // Only a missing hlvUnit reaches here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
