/*
 * Binds the order-tracking screen: an app bar with toolbar, a progress bar and a WebView inside a
 * LinearLayout root. inflate inflates the layout, optionally attaches it, and passes the root to
 * bind. bind resolves four IDs in a fixed order and either builds the binding or throws for the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;

public final class ActivityTrackOrderBinding {
    private final LinearLayout rootView;

    public final AppBarLayout appBar;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    /**
     * The WebView as found in the layout; any configuration is left to the caller.
     */
    public final WebView webView;

    private ActivityTrackOrderBinding(
            LinearLayout rootView,
            AppBarLayout appBar,
            ProgressBar progressBar,
            Toolbar toolbar,
            WebView webView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTrackOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses the parent only for layout params during inflation, then attaches by hand when asked.
     * parent must be non-null when attachToParent is true.
     */
    public static ActivityTrackOrderBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_track_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTrackOrderBinding bind(View rootView) {
        int viewId;
        // Lookup order is appbar, progressBar, toolbar, webView, and viewId follows it step by
        // step.
        viewId = R.id.appbar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appBar != null) {
            viewId = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
            if (progressBar != null) {
                viewId = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                if (toolbar != null) {
                    viewId = R.id.webView;
                    WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
                    if (webView != null) {

                        // Reached only when all four views were found; the root is then cast to
                        // LinearLayout.
                        return new ActivityTrackOrderBinding((LinearLayout) rootView, appBar, progressBar, toolbar, webView);
                    }
                }
            }
        }
        // If, say, only webView is absent, viewId holds R.id.webView and the exception message
        // names it.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
