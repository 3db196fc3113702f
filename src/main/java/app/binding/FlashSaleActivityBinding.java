/*
 * Gives typed access to the flash sale activity layout: the app bar, toolbar, tabs with a
 * ViewPager, a pie chart with a countdown timer and message, and a nested progress overlay.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an existing root to bind directly. bind looks up fourteen child IDs in a fixed
 * order and passes the progress container to ProgressOverlayBinding. It returns only when every
 * view is present, and otherwise throws naming the first missing ID. The root must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import az.plainpie.PieView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class FlashSaleActivityBinding {

    /**
     * Root of the layout, exposed read-only through getRootLayout.
     */
    private final LinearLayout rootLayout;
    public final AppBarLayout appBar;
    public final ImageView filterImage;
    public final ImageView messageImage;

    public final LinearLayout mainLayout;
    public final LinearLayout pieViewLayout;
    /**
     * A nested binding object rather than a view, produced by ProgressOverlayBinding.bind while
     * this class's bind runs.
     */
    public final ProgressOverlayBinding progressSection;

    public final LinearLayout timerLayout;
    public final PieView pieView;
    public final TabLayout tabs;
    public final Toolbar toolbar;
    public final RobotoRegularTextView messageText;
    public final RobotoBoldTextView timerText;
    public final RobotoLightTextView timerMessageText;
    public final ViewPager viewPager;

    private FlashSaleActivityBinding(LinearLayout rootLayout, AppBarLayout appBar,
                                     ImageView filterImage, ImageView messageImage, LinearLayout mainLayout, LinearLayout pieViewLayout,
                                     ProgressOverlayBinding progressSection, LinearLayout timerLayout, PieView pieView, TabLayout tabs,
                                     Toolbar toolbar, RobotoRegularTextView messageText, RobotoBoldTextView timerText,
                                     RobotoLightTextView timerMessageText, ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.filterImage = filterImage;
        this.messageImage = messageImage;
        this.mainLayout = mainLayout;
        this.pieViewLayout = pieViewLayout;
        this.progressSection = progressSection;
        this.timerLayout = timerLayout;
        this.pieView = pieView;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.messageText = messageText;
        this.timerText = timerText;
        this.timerMessageText = timerMessageText;
        this.viewPager = viewPager;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
     */
    public static FlashSaleActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then attaches by hand. The inflater can still use
     * parent to build layout params, and bind always receives the layout's own root rather than
     * the parent. If attachToParent is true and parent is null, addView throws
     * NullPointerException.
     */
    public static FlashSaleActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_flash_sale, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sits inside the previous null check, which keeps i equal to the ID being looked
     * up. For example, if every view up to tabs exists but toolbar does not, i is R.id.toolbar
     * when control reaches the throw, and the later views are never looked up.
     */
    public static FlashSaleActivityBinding bind(View rootView) {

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
                            i = R.id.llProgressBar;

                            // The progress container is fetched as a plain View, and only its
                            // presence is checked here. Typed wrapping is left to
                            // ProgressOverlayBinding.bind. If that call throws, llTimer and the
                            // IDs after it are never looked up.
                            View quadruple_progressLayout = ViewBindings.findChildViewById(rootView, i);
                            if (quadruple_progressLayout != null) {

                                ProgressOverlayBinding progressSection = ProgressOverlayBinding.bind(quadruple_progressLayout);
                                i = R.id.llTimer;

                                LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, i);
                                if (timerLayout != null) {
                                    i = R.id.pieView;

                                    PieView pieView = ViewBindings.findChildViewById(rootView, i);
                                    if (pieView != null) {
                                        i = R.id.tabs;

                                        TabLayout tabs = ViewBindings.findChildViewById(rootView, i);
                                        if (tabs != null) {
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
                                                            i = R.id.viewPager;

                                                            ViewPager viewPager = ViewBindings.findChildViewById(rootView, i);
                                                            if (viewPager != null) {
                                                                // The cast to LinearLayout runs only after all
                                                                // fourteen lookups succeed. A wrong root type
                                                                // therefore shows up as ClassCastException, not as a
                                                                // missing-ID message.
                                                                return new FlashSaleActivityBinding((LinearLayout) rootView, appBar,
                                                                        filterImage, messageImage, mainLayout, pieViewLayout, progressSection,
                                                                        timerLayout, pieView, tabs, toolbar, messageText, timerText,
                                                                        timerMessageText, viewPager);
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
        }

        // getResourceName turns the integer ID held in i into its package:type/entry name, so the
        // exception text names the resource that was not found.
        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }


    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
