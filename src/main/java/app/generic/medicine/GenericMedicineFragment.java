/*
 * Shows a list of ProductInfo brands in rv, with an alphabet picker in rvAtoZ. onViewCreated binds
 * the layout, builds a BrandAdapter over items when that list is non-empty, and fits the letter
 * list with an AlphabetAdapter. A picked letter goes from the anonymous listener through the
 * static onLetterSelected bridge into filterItems. filterItems either restores the full list for
 * "ALL" or keeps the items whose mfgGroup starts with the letter, then passes the result to
 * applyFilter. Tapping a brand opens GenericProductsActivity with that brand's mfgGroup as its
 * title.
 */
package app.generic.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists generic-medicine brands with an alphabet picker that filters them by mfgGroup prefix.
 * setItems should run before the view is created; until then items is an empty list and the
 * no-data message is shown.
 */
public final class GenericMedicineFragment extends Fragment implements BrandAdapter.OnBrandClickListener {

    /**
     * Assigned in onViewCreated. Every use below checks it for null, so view updates are skipped
     * rather than failing when no view is bound.
     */
    private AlphabetSearchBinding binding;
    /**
     * Created only when items is non-empty at view creation. If it is null, filterItems still
     * switches visibility but skips applyFilter.
     */
    private BrandAdapter adapter;
    /**
     * Starts as an empty list and setItems rejects null, so the uninitialized-property checks in
     * this class never fire.
     */
    private List<ProductInfo> items = new ArrayList<>();

    public GenericMedicineFragment() {
        // Passing the layout to the Fragment constructor lets Fragment inflate it. onViewCreated
        // then binds the inflated view.
        super(R.layout.fragment_generic_medicine);
    }

    /**
     * Static bridge that lets the anonymous letter listener reach the private filterItems.
     */
    public static final void onLetterSelected(GenericMedicineFragment fragment, String letter) {
        fragment.filterItems(letter);
    }

    private final void filterItems(String filter) {
        AlphabetSearchBinding viewBinding;
        View listView;
        TextView noDataView;
        // This is an exact, case-sensitive match, so only the literal "ALL" restores the full
        // list. Any other value is treated as a prefix.
        if (Intrinsics.areEqual("ALL", filter)) {
            List<ProductInfo> list = this.items;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("items");
                list = null;
            }
            // An empty full list hides rv and shows tvNoData with no_data_found.
            if (!list.isEmpty()) {
                viewBinding = this.binding;
                if (!(viewBinding == null || (listView = viewBinding.rv) == null)) {
                    listView.setVisibility(View.VISIBLE);
                }
                viewBinding = this.binding;
                if (!(viewBinding == null || (noDataView = viewBinding.tvNoData) == null)) {
                    noDataView.setVisibility(View.GONE);
                }
                BrandAdapter brandAdapter = this.adapter;
                if (brandAdapter != null) {
                    list = this.items;
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("items");
                        list = null;
                    }
                    // Hands the adapter the same items reference it was built with, together with
                    // the same mode value 1 used at construction.
                    brandAdapter.applyFilter(list, 1);
                    return;
                }
                return;
            }
            viewBinding = this.binding;
            if (!(viewBinding == null || (listView = viewBinding.rv) == null)) {
                listView.setVisibility(View.GONE);
            }
            viewBinding = this.binding;
            if (!(viewBinding == null || (noDataView = viewBinding.tvNoData) == null)) {
                noDataView.setText(getString(R.string.no_data_found));
            }
            viewBinding = this.binding;
            if (viewBinding == null || (noDataView = viewBinding.tvNoData) == null) {
                return;
            }
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        // A new list is built on each call, so items itself is never narrowed, and later filters
        // still start from every item.
        List<ProductInfo> filteredList = new ArrayList<>();
        List<ProductInfo> list = this.items;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
            list = null;
        }
        for (ProductInfo item : list) {
            String mfgGroup = item.getMfgGroup();
            // Throws if any item has a null mfgGroup, which stops the whole filter pass.
            Intrinsics.checkNotNullExpressionValue(mfgGroup, "s.mfgGroup");
            // Case-insensitive prefix match: filter "B" keeps "Bxy" and "bxy". An empty filter
            // keeps every item.
            if (StringsKt.startsWith(mfgGroup, filter, true)) {
                filteredList.add(item);
            }
        }
        // Each branch sets rv and tvNoData to opposite visibility, so after filtering exactly one of them
        // is shown.
        if (!filteredList.isEmpty()) {
            viewBinding = this.binding;
            if (!(viewBinding == null || (listView = viewBinding.rv) == null)) {
                listView.setVisibility(View.VISIBLE);
            }
            viewBinding = this.binding;
            if (!(viewBinding == null || (noDataView = viewBinding.tvNoData) == null)) {
                noDataView.setVisibility(View.GONE);
            }
            BrandAdapter brandAdapter = this.adapter;
            if (brandAdapter != null) {
                // Only non-empty results reach the adapter. An empty result leaves the adapter
                // holding its previous list while rv is hidden.
                brandAdapter.applyFilter(filteredList, 1);
                return;
            }
            return;
        }
        viewBinding = this.binding;
        if (!(viewBinding == null || (listView = viewBinding.rv) == null)) {
            listView.setVisibility(View.GONE);
        }
        viewBinding = this.binding;
        if (!(viewBinding == null || (noDataView = viewBinding.tvNoData) == null)) {
            noDataView.setText(getString(R.string.no_data_found));
        }
        viewBinding = this.binding;
        if (viewBinding != null && (noDataView = viewBinding.tvNoData) != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override // app.alphabet.BrandAdapter.OnBrandClickListener
    public void onBrandClick(ProductInfo item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // SALT_ID is sent as the string "0" and ITEM_TYPE as the int 1. The receiving activity has
        // to read each extra with the matching type.
        Intent intent = new Intent(getActivity(), GenericProductsActivity.class);
        intent.putExtra("SALT_ID", "0");
        intent.putExtra("TITLE", item.getMfgGroup());
        intent.putExtra("ITEM_TYPE", 1);
        startActivity(intent);
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        List<ProductInfo> list;
        RecyclerView recyclerView;
        TextView noDataText;
        RecyclerView letterRecyclerView;
        TextView headerText;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        AlphabetSearchBinding bind = AlphabetSearchBinding.bind(view);
        this.binding = bind;
        // The title is set whether or not there are items, so the header shows even on the no-data
        // screen.
        if (!(bind == null || (headerText = bind.tvTitle) == null)) {
            headerText.setText(getString(R.string.lbl_brands_title));
        }
        List<ProductInfo> itemList = this.items;
        if (itemList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
            itemList = null;
        }
        // The decoration, adapter and layout manager for rv are set up only in this branch. With
        // no items, rv stays hidden and adapter stays null.
        if (!itemList.isEmpty()) {
            AlphabetSearchBinding viewBinding = this.binding;
            if (!(viewBinding == null || (recyclerView = viewBinding.rv) == null)) {
                Context context = getContext();
                // getContext is non-null while the fragment is attached, which holds during
                // onViewCreated. If it were null, checkNotNull would throw.
                Intrinsics.checkNotNull(context);
                recyclerView.addItemDecoration(new DividerItemDecoration(context));
            }
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            itemList = this.items;
            if (itemList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("items");
                list = null;
            } else {
                list = itemList;
            }
            // The adapter receives the items reference itself, not a copy.
            this.adapter = new BrandAdapter(context, list, 1, this);
            viewBinding = this.binding;
            if (!(viewBinding == null || (recyclerView = viewBinding.rv) == null)) {
                recyclerView.setAdapter(this.adapter);
            }
            viewBinding = this.binding;
            if (!(viewBinding == null || (recyclerView = viewBinding.rv) == null)) {
                context = getContext();
                Intrinsics.checkNotNull(context);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
        } else {
            AlphabetSearchBinding viewBinding = this.binding;
            if (!(viewBinding == null || (recyclerView = viewBinding.rv) == null)) {
                recyclerView.setVisibility(View.GONE);
            }
            viewBinding = this.binding;
            if (!(viewBinding == null || (noDataText = viewBinding.tvNoData) == null)) {
                noDataText.setText(getString(R.string.no_data_found));
            }
            viewBinding = this.binding;
            if (!(viewBinding == null || (noDataText = viewBinding.tvNoData) == null)) {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        AlphabetAdapter adapter = new AlphabetAdapter(context);
        // Position 0 starts selected, but no filter runs here, so the list first shows every item
        // given to the adapter.
        adapter.addAllItem(true);
        adapter.setSelectedPosition(0);
        adapter.setListener(new AlphabetAdapter.OnLetterSelectedListener() {

            @Override // app.alphabet.AlphabetAdapter.OnLetterSelectedListener
            public void onLetterSelected(String letter) {
                Intrinsics.checkNotNullParameter(letter, "letter");
                // Each letter tap is logged before the filter runs.
                LogUtil.logError("onItemClick => " + letter);
                GenericMedicineFragment.onLetterSelected(GenericMedicineFragment.this, letter);
            }
        });
        AlphabetSearchBinding viewBinding = this.binding;
        if (!(viewBinding == null || (letterRecyclerView = viewBinding.rvAtoZ) == null)) {
            // The letter picker is set up whatever the state of items, so filtering stays
            // available even when the list began empty.
            letterRecyclerView.setAdapter(adapter);
        }
        viewBinding = this.binding;
        if (!(viewBinding == null || (recyclerView = viewBinding.rvAtoZ) == null)) {
            context = getContext();
            Intrinsics.checkNotNull(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Only swaps the reference. An adapter that already exists is not refreshed until the next
     * filterItems call.
     */
    public final void setItems(List<ProductInfo> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }
}
