/*
 * Lists products in one recycler view and narrows them with a letter strip in a second recycler
 * view. onViewCreated binds the view and builds a BrandAdapter over items, or shows the no-data
 * text when items is empty. It then sets up the letter strip, whose selections call filterItems.
 * filterItems hands the adapter either the whole list or the salt-name prefix matches, and
 * switches between the list and the no-data text. A tap on a product row reaches onBrandClick,
 * which starts GenericProductsActivity with the product's values as extras.
 */
package app.generic.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.product_listing.generic_medicine.activity.GenericProductsActivity;

import app.alphabet.AlphabetAdapter;
import app.alphabet.BrandAdapter;
import app.binding.AlphabetSearchBinding;
import app.decoration.DividerItemDecoration;
import app.order.ProductInfo;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shows products as a list that can be narrowed by a letter strip. setItems should be called before
 * the view is created; until then items is an empty list and the no-data message is shown.
 */
public final class GenericMedicineFragment2 extends Fragment implements BrandAdapter.OnBrandClickListener {

    /**
     * setItems replaces this reference rather than copying into it, and filterItems reads it on
     * every letter pick.
     */
    private List<ProductInfo> items = new ArrayList<>();
    /**
     * Stays null when items was empty at view creation, which is why filterItems checks it before
     * passing a list.
     */
    private BrandAdapter adapter;
    /**
     * Set in onViewCreated. filterItems uses it without a null check, which works because letter
     * callbacks are only registered after binding.
     */
    private AlphabetSearchBinding binding;

    public GenericMedicineFragment2() {
        // Passing the layout id makes Fragment inflate fragment_generic_medicine itself, so
        // onCreateView is not overridden.
        super(R.layout.fragment_generic_medicine);
    }

    // Filters the list by the selected letter; "ALL" shows every item
    private void filterItems(@NonNull String letter) {

        // The "ALL" match is case-sensitive, unlike the prefix match in the other branch.
        if ("ALL".equals(letter)) {
            if (!items.isEmpty()) {
                binding.rv.setVisibility(View.VISIBLE);
                binding.tvNoData.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.applyFilter(items, 0);
                }
            } else {
                binding.rv.setVisibility(View.GONE);
                binding.tvNoData.setText(getString(R.string.no_data_found));
                binding.tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // A fresh list is built on each pick and items is left intact, so choosing "ALL"
            // afterwards restores every product.
            List<ProductInfo> filteredList = new ArrayList<>();
            for (ProductInfo s : items) {
                // The third argument ignores case, so letter "a" keeps salt names "Aspirin" and
                // "amlodipine" but not "Bisoprolol".
                if (StringsKt.startsWith(s.getSaltName(), letter, true)) {
                    filteredList.add(s);
                }
            }
            if (!filteredList.isEmpty()) {
                binding.rv.setVisibility(View.VISIBLE);
                binding.tvNoData.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.applyFilter(filteredList, 0);
                }
            } else {
                binding.rv.setVisibility(View.GONE);
                binding.tvNoData.setText(getString(R.string.no_data_found));
                binding.tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBrandClick(@NonNull ProductInfo item) {
        Intent nextIntent = new Intent(getActivity(), GenericProductsActivity.class);
        // SALT_ID is filled from getPricingUnit() and ITEM_TYPE is fixed at 0; TITLE carries the
        // salt name shown in the row.
        nextIntent.putExtra("SALT_ID", item.getPricingUnit());
        nextIntent.putExtra("TITLE", item.getSaltName());
        nextIntent.putExtra("ITEM_TYPE", 0);
        startActivity(nextIntent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the view that Fragment already inflated from the constructor's layout, and must
        // run before any binding access below.
        binding = AlphabetSearchBinding.bind(view);

        binding.tvTitle.setText(getString(R.string.lbl_composition_title));

            // items starts as an empty list, so products are shown only when setItems has run
            // before this fragment's view is created.
            if (!items.isEmpty()) {
                if (binding != null) {
                    RecyclerView recyclerView = binding.rv;
                    if (recyclerView != null) {
                        Context decorationContext = getContext();
                        // checkNotNull throws NullPointerException on a null context; during
                        // onViewCreated the fragment is attached, so a context is present.
                        Intrinsics.checkNotNull(decorationContext);
                        recyclerView.addItemDecoration(new DividerItemDecoration(decorationContext));
                    }
                }

                Context mContext = getContext();
                Intrinsics.checkNotNull(mContext);

                // The adapter receives the items list itself, and this fragment is passed as the
                // click listener so row taps reach onBrandClick.
                adapter = new BrandAdapter(mContext,
                        items,
                        0,
                        GenericMedicineFragment2.this);

                if (binding != null) {
                    RecyclerView recyclerView = binding.rv;
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                }

                if (binding != null) {
                    RecyclerView recyclerView = binding.rv;
                    if (recyclerView != null) {
                        Context layoutContext = getContext();
                        Intrinsics.checkNotNull(layoutContext);
                        recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
                    }
                }
            } else {
                // Empty case: the list is hidden and no_data_found is shown, but the letter strip
                // below is still built, so every pick leads to the same message.
                binding.rv.setVisibility(View.GONE);
                binding.tvNoData.setText(getString(R.string.no_data_found));
                binding.tvNoData.setVisibility(View.VISIBLE);
            }

        Context mContext = getContext();
        Intrinsics.checkNotNull(mContext);

        AlphabetAdapter alphabetAdapter = new AlphabetAdapter(mContext);
        alphabetAdapter.addAllItem(true);
        alphabetAdapter.setSelectedPosition(0);
        alphabetAdapter.setListener(new AlphabetAdapter.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(@NonNull String letter) {
                LogUtil.logError("onItemClick => " + letter);
                // Each pick filters the full items list again, so successive letters replace one
                // another rather than combining.
                filterItems(letter);
            }
        });

        if (binding != null) {
            RecyclerView alphabetRecyclerView = binding.rvAtoZ;
            if (alphabetRecyclerView != null) {
                alphabetRecyclerView.setAdapter(alphabetAdapter);
            }
        }

        if (binding != null) {
            RecyclerView alphabetRecyclerView = binding.rvAtoZ;
            if (alphabetRecyclerView != null) {
                Context layoutContext = getContext();
                Intrinsics.checkNotNull(layoutContext);
                // A LinearLayoutManager lays items out vertically by default, so the letters run
                // as a vertical strip.
                alphabetRecyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
            }
        }
    }

    /**
     * A call after the view exists changes what filterItems searches, but it does not rebuild the
     * adapter or the divider set up in onViewCreated.
     */
    public final void setItems(@NonNull List<ProductInfo> items) {
        this.items = items;
    }
}
