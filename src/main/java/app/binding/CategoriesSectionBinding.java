/*
 * Binds a categories section whose root is a LinearLayout to fields for its more button, category
 * list and title. There is no inflate method, so it only wraps a view already inflated elsewhere.
 * bind checks the three children by id and stops at the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;

public final class CategoriesSectionBinding {
  private final LinearLayout rootView;

  public final Button moreButton;

  public final LinearLayout container;

  public final RecyclerView categoryList;

  public final RobotoBoldTextView title;

  private CategoriesSectionBinding(LinearLayout rootView, Button moreButton, LinearLayout container,
      RecyclerView categoryList, RobotoBoldTextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.container = container;
    this.categoryList = categoryList;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CategoriesSectionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnMore;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // container is the root itself, cast rather than looked up, so it and getRoot() return the
      // same view. A root that is not a LinearLayout throws ClassCastException here, after btnMore
      // has already been found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rvCategories;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CategoriesSectionBinding((LinearLayout) rootView, moreButton, container,
          categoryList, title);
    }
    // id still holds the last id tried, so the message names the first missing view in check
    // order, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
