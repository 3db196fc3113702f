/*
 * Moves the indicator's selected dot to the page that `AutoScroller` reports, so the dots follow
 * the visible banner.
 */
package com.ralrerix.base.app_on_boarding.activity;

import app.gridspacing.IndicatorAdapter;

import app.carousel.AutoScroller;

public final class BannerPageChangeListener implements AutoScroller.PageListener {
    final IndicatorAdapter adapter;

    BannerPageChangeListener(IndicatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageChanged(int position) {
        adapter.setSelectedPosition(position);
    }
}
