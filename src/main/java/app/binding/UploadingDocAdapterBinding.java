/*
 * Binds a small row with a delete image button and a title text. inflate inflates the row and
 * attaches it only when asked, and bind resolves the two IDs in order, throwing on the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class UploadingDocAdapterBinding {
    private final LinearLayout rootView;

    public final ImageButton deleteButton;

    public final RobotoRegularTextView titleText;

    private UploadingDocAdapterBinding(LinearLayout rootView, ImageButton deleteButton, RobotoRegularTextView titleText) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.titleText = titleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, then adds the row to parent only if attachToParent is
     * true; parent must then be non-null.
     */
    public static UploadingDocAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.uploading_doc_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UploadingDocAdapterBinding bind(View rootView) {
        int viewId;
        viewId = R.id.btnDelete;
        ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnDelete);
        if (deleteButton != null) {
            viewId = R.id.tvTitle;
            RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (titleText != null) {

                // Both views were found; the root is now cast to LinearLayout.
                return new UploadingDocAdapterBinding((LinearLayout) rootView, deleteButton, titleText);
            }
        }
        // viewId is R.id.btnDelete if the first lookup failed, otherwise R.id.tvTitle.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
