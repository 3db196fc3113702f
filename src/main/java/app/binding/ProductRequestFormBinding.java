/*
 * Binds the activity_product_request_form layout, which has a LinearLayout root. Its children are
 * a toolbar, a nested scroll view, name, email, mobile and comment inputs each with its own
 * TextInputLayout, a quantity field, a product-type spinner, and product and submit texts.
 * Inflation always ends in bind, which checks all fourteen child views in a fixed order and throws
 * a NullPointerException naming the first missing id, so a returned binding never holds a null
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ProductRequestFormBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextInputEditText, while name, email and mobile are ClearableEditText and quantity is
   * a plain EditText, so each field exposes only the API of its own type.
   */
  @NonNull
  public final TextInputEditText commentInput;

  @NonNull
  public final ClearableEditText emailInput;

  @NonNull
  public final ClearableEditText mobileInput;

  @NonNull
  public final ClearableEditText nameInput;

  @NonNull
  public final EditText quantityInput;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSpinner productTypeSpinner;

  /**
   * Each TextInputLayout is looked up by its own til id, apart from the et input fields. bind does
   * not check that an input actually sits inside the matching layout.
   */
  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView productText;

  @NonNull
  public final RobotoRegularTextView submitText;

  /**
   * Takes fourteen view arguments plus the root, in the order bind passes them. Many share a type,
   * so swapping two positions would still compile and would silently mislabel fields.
   */
  private ProductRequestFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText commentInput, @NonNull ClearableEditText emailInput,
      @NonNull ClearableEditText mobileInput, @NonNull ClearableEditText nameInput,
      @NonNull EditText quantityInput, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatSpinner productTypeSpinner, @NonNull TextInputLayout commentLayout,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout mobileLayout,
      @NonNull TextInputLayout nameLayout, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView productText, @NonNull RobotoRegularTextView submitText) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.emailInput = emailInput;
    this.mobileInput = mobileInput;
    this.nameInput = nameInput;
    this.quantityInput = quantityInput;
    this.scrollView = scrollView;
    this.productTypeSpinner = productTypeSpinner;
    this.commentLayout = commentLayout;
    this.emailLayout = emailLayout;
    this.mobileLayout = mobileLayout;
    this.nameLayout = nameLayout;
    this.toolbar = toolbar;
    this.productText = productText;
    this.submitText = submitText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductRequestFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the tree is returned detached and its root's layout_ attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductRequestFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the form's root for bind rather than the
    // parent. Adding to the parent happens below and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_product_request_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductRequestFormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup first sets id and then breaks on null. A view added here must follow the same
    // pattern, or its failure would report the id of the previous lookup.
    missingId: {
      id = R.id.etComment;
      TextInputEditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.etEmail;
      ClearableEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.etMobile;
      ClearableEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.etName;
      ClearableEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.etQty;
      EditText quantityInput = ViewBindings.findChildViewById(rootView, id);
      if (quantityInput == null) {
        break missingId;
      }

      // The scroll view is found as a descendant like the other views; the binding's root is the
      // outer LinearLayout, not this scroll view.
      id = R.id.nestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spProductType;
      AppCompatSpinner productTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (productTypeSpinner == null) {
        break missingId;
      }

      id = R.id.tilComment;
      TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.tilMobile;
      TextInputLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.tilName;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      RobotoRegularTextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      RobotoRegularTextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      // Reached after all fourteen lookups succeed. The cast then throws ClassCastException if the
      // root is not a LinearLayout.
      return new ProductRequestFormBinding((LinearLayout) rootView, commentInput, emailInput,
          mobileInput, nameInput, quantityInput, scrollView, productTypeSpinner, commentLayout,
          emailLayout, mobileLayout, nameLayout, toolbar, productText, submitText);
    }
    // The resource name of whichever id was current at the break becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
