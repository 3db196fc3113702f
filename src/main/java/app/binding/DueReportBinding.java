/*
 * Binds a layout with a LinearLayout root to typed view fields. Callers either use inflate, which
 * inflates R.layout.activity_due_report and hands the result to bind, or call bind on a view they
 * inflated themselves. bind looks up the children in a fixed order and wraps the included progress
 * section in its own ProgressBinding. It returns a populated instance only when every view is
 * present; otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class DueReportBinding {
    public final AppBarLayout appBar;
    /**
     * Not a view but a nested binding built by ProgressBinding.bind over the included
     * layout_progress view, so that section's children are reached through this object.
     */
    public final ProgressBinding layoutProgress;
    public final LinearLayout llHeader;
    public final RecyclerView lvDueReport;
    public final RecyclerView rvCompanyList;
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final RobotoRegularTextView tvGenerate;
    public final RobotoRegularTextView tvMonth;
    public final RobotoRegularTextView tvNoData;
    public final RobotoRegularTextView tvReset;
    public final RobotoRegularTextView tvYear;

    private DueReportBinding(LinearLayout rootView, AppBarLayout appBar, ProgressBinding layoutProgress, LinearLayout llHeader, RecyclerView lvDueReport, RecyclerView rvCompanyList, Toolbar toolbar, RobotoRegularTextView tvGenerate, RobotoRegularTextView tvMonth, RobotoRegularTextView tvNoData, RobotoRegularTextView tvReset, RobotoRegularTextView tvYear) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.layoutProgress = layoutProgress;
        this.llHeader = llHeader;
        this.lvDueReport = lvDueReport;
        this.rvCompanyList = rvCompanyList;
        this.toolbar = toolbar;
        this.tvGenerate = tvGenerate;
        this.tvMonth = tvMonth;
        this.tvNoData = tvNoData;
        this.tvReset = tvReset;
        this.tvYear = tvYear;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as inflating with no parent and no attach, so the root gets no layout params from a
     * parent.
     */
    public static DueReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DueReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, when given, only lets the inflater build
        // layout params for the root; attaching is done by the explicit addView below, so bind
        // receives the inflated layout's own root either way.
        View root = inflater.inflate(R.layout.activity_due_report, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DueReportBinding bind(View rootView) {
        int id = R.id.appbar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.layout_progress;
            // Found as a plain View because it is the root of an included layout.
            // ProgressBinding.bind then resolves its own children and may throw its own
            // missing-view error, which this method does not catch.
            View layoutProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgress != null) {
                ProgressBinding layoutProgressBinding = ProgressBinding.bind(layoutProgress);
                id = R.id.llHeader;
                LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llHeader != null) {
                    id = R.id.lvDueReport;
                    RecyclerView lvDueReport = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (lvDueReport != null) {
                        id = R.id.rvCompanyList;
                        RecyclerView rvCompanyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (rvCompanyList != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                id = R.id.tvGenerate;
                                RobotoRegularTextView tvGenerate = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvGenerate != null) {
                                    id = R.id.tvMonth;
                                    RobotoRegularTextView tvMonth = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvMonth != null) {
                                        id = R.id.tvNoData;
                                        RobotoRegularTextView tvNoData = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvNoData != null) {
                                            id = R.id.tvReset;
                                            RobotoRegularTextView tvReset = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvReset != null) {
                                                id = R.id.tvYear;
                                                RobotoRegularTextView tvYear = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvYear != null) {
                                                    // The root cast happens only after all eleven
                                                    // lookups succeed, so a root of another class fails
                                                    // here with ClassCastException.
                                                    return new DueReportBinding((LinearLayout) rootView, appBar, layoutProgressBinding, llHeader, lvDueReport, rvCompanyList, toolbar, tvGenerate, tvMonth, tvNoData, tvReset, tvYear);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, with id holding that lookup's constant. For
        // example, a layout that has the seven views checked before tvMonth but lacks tvMonth
        // produces a message naming tvMonth.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
