package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Binding for the toolbar layout, whose root is the Toolbar itself. It is only bound from the
 * layouts that include it, under whatever id the include gives.
 */
public final class ToolbarBinding {
  public final Toolbar toolbar;

  private ToolbarBinding(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  public static ToolbarBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ToolbarBinding((Toolbar) rootView);
  }
}
