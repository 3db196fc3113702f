/*
 * Gives typed access to the alternative flash sale layout. It has the same app bar, toolbar, pie
 * chart, timer and message views as the tabbed version, but a plain ProgressBar and a single
 * LoadMoreRecyclerView replace the tabs, pager and nested overlay. The inflate methods produce the
 * layout and end in bind. bind checks thirteen child IDs in order and returns only when all are
 * present, otherwise it throws naming the first missing one. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import az.plainpie.PieView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class FlashSaleNewBinding {

    /**
     * Root of the layout, reachable only through getRootLayout.
     */
    private final LinearLayout rootLayout;
    public final AppBarLayout appBar;
    public final ImageView filterImage;
    public final ImageView messageImage;

    public final LinearLayout mainLayout;
    public final LinearLayout pieViewLayout;

    public final LinearLayout timerLayout;
    public final PieView pieView;
    public final ProgressBar progressBar;
    public final LoadMoreRecyclerView recyclerList;
    public final Toolbar toolbar;
    public final RobotoRegularTextView messageText;
    public final RobotoBoldTextView timerText;
    public final RobotoLightTextView timerMessageText;

    private FlashSaleNewBinding(LinearLayout rootLayout, AppBarLayout appBar,
                                ImageView filterImage, ImageView messageImage, LinearLayout mainLayout, LinearLayout pieViewLayout,
                                LinearLayout timerLayout, PieView pieView, ProgressBar progressBar, LoadMoreRecyclerView recyclerList,
                                Toolbar toolbar, RobotoRegularTextView messageText, RobotoBoldTextView timerText,
                                RobotoLightTextView timerMessageText) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.filterImage = filterImage;
        this.messageImage = messageImage;
        this.mainLayout = mainLayout;
        this.pieViewLayout = pieViewLayout;
        this.timerLayout = timerLayout;
        this.pieView = pieView;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.toolbar = toolbar;
        this.messageText = messageText;
        this.timerText = timerText;
        this.timerMessageText = timerMessageText;
    }

    /**
     * Inflates with a null parent, so the root is left detached and gets no parent layout params.
     */
    public static FlashSaleNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false at the inflater, and attaching is done by addView afterwards,
     * so bind always receives the layout's own root. A null parent together with attachToParent
     * true fails with NullPointerException at addView.
     */
    public static FlashSaleNewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_flash_sale_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups are nested so that i keeps the ID currently being looked up. For example, if
     * everything through pieView is found but progressBar is not, i is R.id.progressBar at the
     * throw, and rvList and the later IDs are skipped.
     */
    public static FlashSaleNewBinding bind(View rootView) {

        int i = R.id.appbar;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, i);
        if (appBar != null) {
            i = R.id.ivFilter;

            ImageView filterImage = ViewBindings.findChildViewById(rootView, i);
            if (filterImage != null) {
                i = R.id.ivMsgImg;

                ImageView messageImage = ViewBindings.findChildViewById(rootView, i);
                if (messageImage != null) {
                    i = R.id.llMain;
                    LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, i);
                    if (mainLayout != null) {
                        i = R.id.llPieView;
                        LinearLayout pieViewLayout = ViewBindings.findChildViewById(rootView, i);
                        if (pieViewLayout != null) {
                            i = R.id.llTimer;
                            LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, i);
                            if (timerLayout != null) {
                                i = R.id.pieView;
                                PieView pieView = ViewBindings.findChildViewById(rootView, i);
                                if (pieView != null) {
                                    i = R.id.progressBar;
                                    // Here the progress indicator is a direct ProgressBar child,
                                    // so no nested binding is built.
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, i);
                                    if (progressBar != null) {
                                        i = R.id.rvList;
                                        LoadMoreRecyclerView recyclerList = ViewBindings.findChildViewById(rootView, i);
                                        if (recyclerList != null) {
                                            i = R.id.toolbar;
                                            Toolbar toolbar = ViewBindings.findChildViewById(rootView, i);
                                            if (toolbar != null) {
                                                i = R.id.tvMessage;
                                                RobotoRegularTextView messageText = ViewBindings.findChildViewById(rootView, i);
                                                if (messageText != null) {
                                                    i = R.id.tvTimer;
                                                    RobotoBoldTextView timerText = ViewBindings.findChildViewById(rootView, i);
                                                    if (timerText != null) {
                                                        i = R.id.tvTimerMsg;
                                                        RobotoLightTextView timerMessageText = ViewBindings.findChildViewById(rootView, i);
                                                        if (timerMessageText != null) {
                                                            // The root is cast to LinearLayout only after all
                                                            // thirteen views are found. A different root type
                                                            // throws ClassCastException here instead of the
                                                            // missing-ID error.
                                                            return new FlashSaleNewBinding((LinearLayout) rootView, appBar,
                                                                    filterImage, messageImage, mainLayout, pieViewLayout, timerLayout,
                                                                    pieView, progressBar, recyclerList, toolbar, messageText, timerText,
                                                                    timerMessageText);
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
            }
        }

        // The message combines a fixed prefix with the package:type/entry name that
        // getResourceName gives for the ID that was not found.
        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
