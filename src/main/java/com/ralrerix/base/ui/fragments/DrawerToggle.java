/*
 * Drives the toolbar's drawer toggle and reacts to the drawer opening, closing and sliding. It
 * refreshes the host activity's options menu, fades the toolbar, and after each close posts a
 * location-text refresh onto the fragment's main-thread handler.
 */
package com.ralrerix.base.ui.fragments;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.ralrerix.R;

import java.util.Objects;

final class DrawerToggle extends ActionBarDrawerToggle {
    final Toolbar toolbar;
    final FragmentNavigationDrawer drawer;

    DrawerToggle(DrawerLayout layout, Toolbar mToolbar, FragmentNavigationDrawer fragmentNavigationDrawer, FragmentActivity activity) {
        super(activity,layout, mToolbar, R.string.open_drawer, R.string.close_drawer);
        toolbar = mToolbar;
        drawer = fragmentNavigationDrawer;
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        super.onDrawerClosed(drawerView);
        Activity activity = drawer.getActivity();
        Objects.requireNonNull(activity).invalidateOptionsMenu();

        // Posted on the fragment's shared handler rather than run inline, so the header refresh
        // happens after this close callback returns.
        FragmentNavigationDrawer.getHandler(drawer).post(() -> drawer.updateLocationText());

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        super.onDrawerOpened(drawerView);
        Activity activity = drawer.getActivity();
        Objects.requireNonNull(activity).invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // Fades the toolbar to half opacity as the drawer opens: offset 0 gives alpha 1, offset
        // 0.5 gives 0.75, and fully open (1) gives 0.5.
        toolbar.setAlpha(1 - slideOffset / 2);
    }
}
