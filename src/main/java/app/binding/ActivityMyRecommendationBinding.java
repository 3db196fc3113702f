/*
 * Gives typed access to the recommendation screen's layout: an app bar with toolbar, a progress
 * bar, a RecyclerView, and two buttons found under separate IDs (btnRaiseRequest and
 * btnRaiseRequestCenter). inflate inflates the layout and passes its root to bind. bind looks up
 * six IDs in order and either returns a fully populated binding or throws naming the first ID it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;

public final class ActivityMyRecommendationBinding {
    /**
     * Root of the tree handed to bind, returned by getRoot; the cast to LinearLayout happens only
     * when building the binding.
     */
    private final LinearLayout rootView;

    public final AppBarLayout appBar;

    public final Button postButton;

    public final Button emptyPostButton;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    private ActivityMyRecommendationBinding(
            LinearLayout rootView,
            AppBarLayout appBar,
            Button postButton,
            Button emptyPostButton,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.postButton = postButton;
        this.emptyPostButton = emptyPostButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the inflated root gets no parent layout params and stays detached.
     */
    public static ActivityMyRecommendationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false and attaching is done separately, so the method returns the
     * layout root instead of the parent. parent must be non-null whenever attachToParent is true.
     */
    public static ActivityMyRecommendationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_recommendation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMyRecommendationBinding bind(View rootView) {
        // Tracks the ID being searched, so the exception below can report which required view was
        // missing.
        int viewId;
        viewId = R.id.appbar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appBar != null) {
            viewId = R.id.btnRaiseRequest;
            Button postButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btnRaiseRequest);
            if (postButton != null) {
                viewId = R.id.btnRaiseRequestCenter;
                // The two buttons have the same type but different IDs; both must exist or bind
                // throws.
                Button emptyPostButton =
                        (Button) ViewBindings.findChildViewById(rootView, R.id.btnRaiseRequestCenter);
                if (emptyPostButton != null) {
                    viewId = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                    if (progressBar != null) {
                        viewId = R.id.rvServiceRequestList;
                        // The cast is unchecked until run time, so a view with this ID that is not
                        // a RecyclerView throws ClassCastException rather than the missing-view
                        // error.
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvServiceRequestList);
                        if (recyclerView != null) {
                            viewId = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {

                                // Reached only when all six lookups returned non-null views.
                                return new ActivityMyRecommendationBinding((LinearLayout) rootView, appBar,
                                        postButton, emptyPostButton, progressBar, recyclerView, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // Example: if the toolbar is the only view missing, the five earlier lookups succeed,
        // viewId ends as R.id.toolbar, and that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
