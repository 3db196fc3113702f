/*
 * Wraps the language popup layout so callers reach its close icon, language list and profile-name
 * text as typed fields instead of looking them up each time. Callers either inflate the layout
 * through an inflate method, which ends in bind, or pass an existing view to bind directly. bind
 * checks each required child in turn and throws if one is absent, so any returned instance has all
 * fields non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;

public final class LanguagePopupBinding {
    private final RelativeLayout rootView;

    public final ImageView closeButton;

    public final RecyclerView languagesRecycler;

    public final RobotoBoldTextView userProfileName;

    private LanguagePopupBinding(RelativeLayout rootView, ImageView closeButton,
            RecyclerView languagesRecycler, RobotoBoldTextView userProfileName) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.languagesRecycler = languagesRecycler;
        this.userProfileName = userProfileName;
    }

    
    /**
     * Returns the top view of the bound layout, the same object that was passed to bind, for the
     * caller to place on screen.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    
    /**
     * With no parent the root is not attached anywhere, so the caller must add getRoot() itself.
     */
    public static LanguagePopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    
    public static LanguagePopupBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with false even when attaching, so parent only supplies layout params here and
        // the view is added just below; passing true would make inflate return parent instead of
        // the layout's root, and the RelativeLayout cast in bind would fail.
        View root = inflater.inflate(R.layout.activity_hp_language_popup, parent, false);
        // attachToParent true needs a non-null parent, or addView has nothing to call on.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    
    public static LanguagePopupBinding bind(View rootView) {
        // Any missing child view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.ivClose;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.rvLanguages;
            RecyclerView languagesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (languagesRecycler == null) {
                break missingId;
            }

            id = R.id.user_profile_name;
            RobotoBoldTextView userProfileName = ViewBindings.findChildViewById(rootView, id);
            if (userProfileName == null) {
                break missingId;
            }

            // Casting rootView requires the layout's top element to be a RelativeLayout; any other
            // root throws ClassCastException here.
            return new LanguagePopupBinding((RelativeLayout) rootView, closeButton, languagesRecycler,
                    userProfileName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
