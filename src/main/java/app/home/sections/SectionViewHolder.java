/*
 * A single view holder type serves every home section row, binding lazily to views from several
 * layouts. These include a menu list; an action strip with icon, text and button; a top banner
 * list; a titled product list with total price, checkout and more buttons; and a message with
 * later and update controls. Each binding is a Lazy, so a view is looked up only when its getter
 * is first called. A row therefore resolves only the views it actually uses.
 */
package app.home.sections;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import kotlin.Lazy;

import static app.ui.binding.ViewBindingKt.bindViewLazy;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Menu row list.
     */
    private final Lazy menuRecycler;
    /**
     * Parts of the action strip: layout, icon, text and button.
     */
    private final Lazy actionLayout, actionIcon, actionContent, actionButton;

    private final Lazy topBannerRecycler;
    /**
     * Parts of a titled product list section.
     */
    private final Lazy titleView, moreButton, listRecycler, totalPriceView, checkOutButton, divider;

    /**
     * Parts of the message row with its later and update controls.
     */
    private final Lazy messageView, laterView, updateButton;

    public SectionViewHolder(View view) {
        super(view);
        menuRecycler = bindViewLazy(R.id.rvMenus, view);
        actionLayout = bindViewLazy(R.id.llAction, view);
        actionIcon = bindViewLazy(R.id.ivActionIcon, view);
        actionContent = bindViewLazy(R.id.tvActionContent, view);
        actionButton = bindViewLazy(R.id.btnAction, view);

        topBannerRecycler = bindViewLazy(R.id.rvTopBanner, view);
        titleView = bindViewLazy(R.id.tvTitle, view);
        moreButton = bindViewLazy(R.id.btnMore, view);
        listRecycler = bindViewLazy(R.id.rvList, view);
        totalPriceView = bindViewLazy(R.id.tvTotalPrice, view);
        checkOutButton = bindViewLazy(R.id.btnCheckOut, view);
        divider = bindViewLazy(R.id.divider, view);

        messageView = bindViewLazy(R.id.tvMsg, view);
        laterView = bindViewLazy(R.id.tvLater, view);
        updateButton = bindViewLazy(R.id.btnUpdate, view);
    }

    /**
     * Each getter resolves its view on first call and casts it. If a layout gives that id another
     * widget type, the cast throws ClassCastException here.
     */
    public Button getActionButton() {
        return (Button) actionButton.getValue();
    }

    public Button getCheckOutButton() {
        return (Button) checkOutButton.getValue();
    }

    public Button getMoreButton() {
        return (Button) moreButton.getValue();
    }
    public Button getUpdateButton() {
        return (Button) updateButton.getValue();
    }

    public ImageView getActionIcon() {
        return (ImageView) actionIcon.getValue();
    }

    public LinearLayout getActionLayout() {
        return (LinearLayout) actionLayout.getValue();
    }

    /**
     * Nested list inside a product section; the other RecyclerView getters follow the same pattern
     * for menus and top banners.
     */
    public RecyclerView getListRecycler() {
        return (RecyclerView) listRecycler.getValue();
    }

    public RecyclerView getMenuRecycler() {
        return (RecyclerView) menuRecycler.getValue();
    }

    public RecyclerView getTopBannerRecycler() {
        return (RecyclerView) topBannerRecycler.getValue();
    }
    public TextView getActionContent() {
        return (TextView) actionContent.getValue();
    }
    public TextView getLaterView() {
        return (TextView) laterView.getValue();
    }

    /**
     * Message text of the update row, shown with the later and update controls.
     */
    public TextView getMessageView() {
        return (TextView) messageView.getValue();
    }

    public TextView getTitleView() {
        return (TextView) titleView.getValue();
    }

}
