/*
 * Shows the shop-by-category screen. onCreate inflates the binding and makes it the content view.
 * It then sets up the toolbar with an up arrow and a fixed title. On first creation only, it
 * places a ShopByCategoryFragment into the fragment container, and up navigation is routed to back
 * handling.
 */
package com.ralrerix.shopbycategory.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.binding.ShopByCategoryBinding;
import app.shopbycategory.ShopByCategoryFragment;

public final class ShopByCategoryActivity extends BaseActivity {

    private ShopByCategoryBinding binding;

    private void setupToolbar() {

        // binding is assigned in onCreate before this method runs, so this call depends on that
        // order; with a null binding a null toolbar would be passed.
        setSupportActionBar(binding != null ? binding.toolbar : null);

        if (getSupportActionBar() != null) {

            getSupportActionBar()
                    .setHomeButtonEnabled(true);

            getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);

            getSupportActionBar()
                    .setTitle(
                            getString(
                                    R.string.lbl_shop_by_category
                            )
                    );
        }
    }

    private void addFragment(
            Fragment fragment,
            String tag
    ) {

        // tag must be non-null because isEmpty is called on it directly; an empty tag, a null
        // fragment or a finishing activity makes this a no-op.
        if (isFinishing()
                || fragment == null
                || tag.isEmpty()) {

            return;
        }

        try {

            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager()
                            .beginTransaction();

            // replace removes whatever fragment occupies fragmentContainer and adds this one under
            // the tag, so repeated calls leave a single fragment rather than a stack; an exception
            // here is caught and printed, leaving the container as it was.
            fragmentTransaction.replace(
                    R.id.fragmentContainer,
                    fragment,
                    tag
            ).commit();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void showShopByCategoryFragment() {

        if (isFinishing()) {
            return;
        }

        addFragment(
                new ShopByCategoryFragment(),
                "ShopByCategoryFragment"
        );
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {

        super.onCreate(savedInstanceState);

        binding =
                ShopByCategoryBinding.inflate(
                        getLayoutInflater()
                );

        setContentView(
                binding != null ? binding.getRoot() : null
        );

        setupToolbar();

        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment itself, so adding again would swap it for a fresh instance
        // and lose its state.
        if (savedInstanceState == null) {
            showShopByCategoryFragment();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar up arrow behaves exactly like back; returning true reports the navigation as
        // handled.
        onBackPressed();

        return true;
    }
}
