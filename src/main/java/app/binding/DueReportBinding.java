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

/**
 * Binding for the due report layout. layoutProgress is a nested binding built from an included
 * layout rather than a single view.
 */
public final class DueReportBinding {
    public final AppBarLayout appBar;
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

    private DueReportBinding(LinearLayout rootView2, AppBarLayout appBar2, ProgressBinding layoutProgress2, LinearLayout llHeader2, RecyclerView lvDueReport2, RecyclerView rvCompanyList2, Toolbar toolbar2, RobotoRegularTextView tvGenerate2, RobotoRegularTextView tvMonth2, RobotoRegularTextView tvNoData2, RobotoRegularTextView tvReset2, RobotoRegularTextView tvYear2) {
        this.rootView = rootView2;
        this.appBar = appBar2;
        this.layoutProgress = layoutProgress2;
        this.llHeader = llHeader2;
        this.lvDueReport = lvDueReport2;
        this.rvCompanyList = rvCompanyList2;
        this.toolbar = toolbar2;
        this.tvGenerate = tvGenerate2;
        this.tvMonth = tvMonth2;
        this.tvNoData = tvNoData2;
        this.tvReset = tvReset2;
        this.tvYear = tvYear2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so the inflater has nothing to resolve the root's layout_ attributes
     * against and drops them. Use the three-argument form when a parent's layout params matter.
     */
    public static DueReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds the root by hand, so bind receives the inflated root,
     * never parent. With attachToParent true, parent must be non-null or addView throws
     * NullPointerException.
     */
    public static DueReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_due_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DueReportBinding bind(View rootView2) {
        int id = R.id.appbar;
        AppBarLayout appBar2 = (AppBarLayout) ViewBindings.findChildViewById(rootView2, id);
        if (appBar2 != null) {
            id = R.id.layout_progress;
            // The included layout is found as a plain View and handed to ProgressBinding.bind. Any
            // exception from that call propagates from there, and the throw at the end of this
            // method is not reached.
            View layoutProgress2 = ViewBindings.findChildViewById(rootView2, id);
            if (layoutProgress2 != null) {
                ProgressBinding layoutProgress3 = ProgressBinding.bind(layoutProgress2);
                // id moves on only after the nested bind returns, so the message below never names
                // a view inside the progress layout.
                id = R.id.llHeader;
                LinearLayout llHeader2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                if (llHeader2 != null) {
                    id = R.id.lvDueReport;
                    RecyclerView lvDueReport2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, id);
                    if (lvDueReport2 != null) {
                        id = R.id.rvCompanyList;
                        RecyclerView rvCompanyList2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, id);
                        if (rvCompanyList2 != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(rootView2, id);
                            if (toolbar2 != null) {
                                id = R.id.tvGenerate;
                                RobotoRegularTextView tvGenerate2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                if (tvGenerate2 != null) {
                                    id = R.id.tvMonth;
                                    RobotoRegularTextView tvMonth2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                    if (tvMonth2 != null) {
                                        id = R.id.tvNoData;
                                        RobotoRegularTextView tvNoData2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                        if (tvNoData2 != null) {
                                            id = R.id.tvReset;
                                            RobotoRegularTextView tvReset2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                            if (tvReset2 != null) {
                                                id = R.id.tvYear;
                                                RobotoRegularTextView tvYear2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                if (tvYear2 != null) {
                                                    // The root cast runs after all lookups succeed. A
                                                    // non-LinearLayout root throws ClassCastException
                                                    // instead of the missing-view message.
                                                    return new DueReportBinding((LinearLayout) rootView2, appBar2, layoutProgress3, llHeader2, lvDueReport2, rvCompanyList2, toolbar2, tvGenerate2, tvMonth2, tvNoData2, tvReset2, tvYear2);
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
        // Reached only on the first null lookup; id names that view, and any later views stay
        // unchecked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
