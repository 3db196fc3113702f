/*
 * Tests the offers screen against the backend. With the default data it shows two offer categories
 * and a brand list. More on the first category opens that category's product screen, which lists
 * the store's OTC products in offer category 1. Two further tests each break one input, either
 * emptying the offers list or pointing the product request at an unserved path, and require the
 * progress bar to end up gone. Each restores what it changed in a finally block.
 */
package com.ralrerix.offer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import app.cart.CartManager;
import app.config.ApiUrls;
import standin.AppHost;
import standin.BackendTest;

/** The offers page (action URL "offers"): offer categories with their products, brands and categories on offer. */
public class OfferListActivityTest extends BackendTest {

    @Before
    public void signedIn() throws Exception {
        assertTrue(AppHost.configure());
        signIn("102");
        // The home screen under it has made the shared cart.
        CartManager.getSharedInstance();
    }

    @Test
    public void showsTheOfferCategoriesWithTheirProducts() throws Exception {
        Activity activity = AppHost.launch(new Intent(AppHost.app(), OfferListActivity.class));
        RecyclerView offers = activity.findViewById(R.id.rvOffers);
        assertTrue(AppHost.waitFor(() -> offers.getAdapter() != null, 10_000));
        // Two offer categories are expected from the store's data, and the no-data text must be
        // gone once loading ends.
        assertEquals(2, offers.getAdapter().getItemCount());
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.tvNoData).getVisibility() == View.GONE, 10_000));
        RecyclerView brands = activity.findViewById(R.id.layout_brand).findViewById(R.id.rvBrands);
        assertTrue(brands.getAdapter().getItemCount() > 0);

        // The list is measured and laid out at 1080×1920 by hand so that its first row exists as a
        // child view to click.
        offers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        offers.layout(0, 0, 1080, 1920);
        offers.getChildAt(0).findViewById(R.id.btnMore).performClick();
        Activity category = AppHost.follow(activity);
        assertTrue(category instanceof OfferCategoryProductActivity);
        // The category id travels as the string extra "1", the same OfferCategory value that the
        // expected count below filters on.
        assertEquals("1", category.getIntent().getStringExtra("PRODUCT_CATEGORY_ID"));
        RecyclerView products = category.findViewById(R.id.lvProductList);
        assertTrue(AppHost.waitFor(() -> products.getAdapter() != null, 10_000));
        int onOffer = 0;
        // Only OTC products (PrescriptionOTC "O") in category 1 count, so prescription products in
        // that category are left out of the expected total.
        for (java.util.Map<String, Object> p : backend.store.list("products")) if ("1".equals(p.get("OfferCategory")) && "O".equals(p.get("PrescriptionOTC"))) onOffer++;
        assertEquals(onOffer, products.getAdapter().getItemCount());
    }

    @Test
    public void endsTheLoadingWhenNoOfferCategoryIsListed() throws Exception {
        // The store's own list is emptied in place, with a copy kept, so the screen gets no
        // categories; the finally block refills that same list object.
        List<Map<String, Object>> offers = backend.store.list("offers");
        List<Map<String, Object>> kept = new ArrayList<>(offers);
        offers.clear();
        try {
            Activity activity = AppHost.launch(new Intent(AppHost.app(), OfferListActivity.class));
            assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.pbOffer).getVisibility() == View.GONE, 10_000));
        } finally {
            offers.addAll(kept);
        }
    }

    @Test
    public void endsTheLoadingWhenTheOfferProductsFailToLoad() throws Exception {
        // The original URL is kept so that the finally block can restore the shared ApiUrls
        // instance for the tests after this one.
        String products = ApiUrls.instance.getWishlistUrl();
        // A path the server does not serve, so the offer products request fails.
        ApiUrls.instance.setWishlistUrl(products.replace("search_list_mobile", "search_list_gone"));
        try {
            Activity activity = AppHost.launch(new Intent(AppHost.app(), OfferListActivity.class));
            assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.pbOffer).getVisibility() == View.GONE, 10_000));
        } finally {
            ApiUrls.instance.setWishlistUrl(products);
        }
    }
}
