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

    private AlphabetSearchBinding binding;
    private BrandAdapter adapter;
    private List<ProductInfo> items = new ArrayList<>();

    public GenericMedicineFragment() {
        super(R.layout.fragment_generic_medicine);
    }

    /**
     * Entry point the letter listener in onViewCreated uses to reach the private filterItems.
     */
    public static final void onLetterSelected(GenericMedicineFragment fragment, String letter) {
        fragment.filterItems(letter);
    }

    private final void filterItems(String filter) {
        View view;
        TextView textView;
        View view2;
        TextView textView2;
        View view3;
        TextView textView3;
        View view4;
        TextView textView4;
        View view5;
        // Only the exact, case-sensitive "ALL" restores the full list; every other value is a
        // prefix filter.
        if (Intrinsics.areEqual("ALL", filter)) {
            List<ProductInfo> list = this.items;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("items");
                list = null;
            }
            // An empty full list hides b and shows d with no_data_found.
            if (!list.isEmpty()) {
                AlphabetSearchBinding alphabetSearchBinding4 = this.binding;
                if (!(alphabetSearchBinding4 == null || (view5 = alphabetSearchBinding4.rv) == null)) {
                    view5.setVisibility(0);
                }
                AlphabetSearchBinding alphabetSearchBinding5 = this.binding;
                if (!(alphabetSearchBinding5 == null || (textView4 = alphabetSearchBinding5.tvNoData) == null)) {
                    textView4.setVisibility(8);
                }
                BrandAdapter brandAdapter2 = this.adapter;
                // adapter exists only if items was non-empty when the view was created; otherwise
                // only visibility changes here.
                if (brandAdapter2 != null) {
                    List<ProductInfo> list2 = this.items;
                    if (list2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("items");
                        list2 = null;
                    }
                    brandAdapter2.applyFilter(list2, 1);
                    return;
                }
                return;
            }
            AlphabetSearchBinding alphabetSearchBinding6 = this.binding;
            if (!(alphabetSearchBinding6 == null || (view4 = alphabetSearchBinding6.rv) == null)) {
                view4.setVisibility(8);
            }
            AlphabetSearchBinding alphabetSearchBinding7 = this.binding;
            if (!(alphabetSearchBinding7 == null || (textView3 = alphabetSearchBinding7.tvNoData) == null)) {
                textView3.setText(getString(R.string.no_data_found));
            }
            AlphabetSearchBinding alphabetSearchBinding8 = this.binding;
            if (alphabetSearchBinding8 == null || (textView2 = alphabetSearchBinding8.tvNoData) == null) {
                return;
            }
            textView2.setVisibility(0);
            return;
        }
        List<ProductInfo> filteredList = new ArrayList<>();
        List<ProductInfo> list3 = this.items;
        if (list3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
            list3 = null;
        }
        for (ProductInfo item : list3) {
            String mfgGroup = item.getMfgGroup();
            // An item with a null mfgGroup throws here and aborts the filter.
            Intrinsics.checkNotNullExpressionValue(mfgGroup, "s.mfgGroup");
            // Case-insensitive prefix match: filter "B" keeps "Bxy" and "bxy". An empty filter
            // keeps every item.
            if (StringsKt.startsWith(mfgGroup, filter, true)) {
                filteredList.add(item);
            }
        }
        // Each branch sets b and d to opposite visibility, so after filtering exactly one of them
        // is shown.
        if (!filteredList.isEmpty()) {
            AlphabetSearchBinding alphabetSearchBinding9 = this.binding;
            if (!(alphabetSearchBinding9 == null || (view3 = alphabetSearchBinding9.rv) == null)) {
                view3.setVisibility(0);
            }
            AlphabetSearchBinding alphabetSearchBinding10 = this.binding;
            if (!(alphabetSearchBinding10 == null || (textView = alphabetSearchBinding10.tvNoData) == null)) {
                textView.setVisibility(8);
            }
            BrandAdapter brandAdapter3 = this.adapter;
            if (brandAdapter3 != null) {
                brandAdapter3.applyFilter(filteredList, 1);
                return;
            }
            return;
        }
        AlphabetSearchBinding alphabetSearchBinding11 = this.binding;
        if (!(alphabetSearchBinding11 == null || (view2 = alphabetSearchBinding11.rv) == null)) {
            view2.setVisibility(8);
        }
        AlphabetSearchBinding alphabetSearchBinding12 = this.binding;
        if (!(alphabetSearchBinding12 == null || (textView4 = alphabetSearchBinding12.tvNoData) == null)) {
            textView4.setText(getString(R.string.no_data_found));
        }
        AlphabetSearchBinding alphabetSearchBinding13 = this.binding;
        if (alphabetSearchBinding13 != null && (view = alphabetSearchBinding13.tvNoData) != null) {
            view.setVisibility(0);
        }
    }

    @Override // app.alphabet.BrandAdapter.OnBrandClickListener
    public void onBrandClick(ProductInfo item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intent intent = new Intent(getActivity(), GenericProductsActivity.class);
        // A brand tap always sends SALT_ID "0" and ITEM_TYPE 1. Only TITLE varies, taken from
        // mfgGroup.
        intent.putExtra("SALT_ID", "0");
        intent.putExtra("TITLE", item.getMfgGroup());
        intent.putExtra("ITEM_TYPE", 1);
        startActivity(intent);
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        List<ProductInfo> list;
        View noDataText;
        RecyclerView recyclerView;
        TextView noDataText2;
        RecyclerView recyclerView2;
        RecyclerView letterRecyclerView;
        TextView headerText;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The binding is kept in a field so filterItems can update the same views later.
        AlphabetSearchBinding bind = AlphabetSearchBinding.bind(view);
        this.binding = bind;
        if (!(bind == null || (headerText = bind.tvTitle) == null)) {
            headerText.setText(getString(R.string.lbl_brands_title));
        }
        List<ProductInfo> list2 = this.items;
        if (list2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
            list2 = null;
        }
        // With no items, no adapter is created, so later filterItems calls on this view only
        // toggle visibility.
        if (!list2.isEmpty()) {
            AlphabetSearchBinding binding = this.binding;
            if (!(binding == null || (recyclerView = binding.rv) == null)) {
                Context context = getContext();
                // getContext() is non-null while the fragment is attached; checkNotNull throws if
                // it is not.
                Intrinsics.checkNotNull(context);
                recyclerView.addItemDecoration(new DividerItemDecoration(context));
            }
            Context context2 = getContext();
            Intrinsics.checkNotNull(context2);
            List<ProductInfo> list3 = this.items;
            if (list3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("items");
                list = null;
            } else {
                list = list3;
            }
            this.adapter = new BrandAdapter(context2, list, 1, this);
            AlphabetSearchBinding binding2 = this.binding;
            if (!(binding2 == null || (recyclerView2 = binding2.rv) == null)) {
                recyclerView2.setAdapter(this.adapter);
            }
            AlphabetSearchBinding binding3 = this.binding;
            if (!(binding3 == null || (recyclerView2 = binding3.rv) == null)) {
                Context context3 = getContext();
                Intrinsics.checkNotNull(context3);
                recyclerView2.setLayoutManager(new LinearLayoutManager(context3));
            }
        } else {
            AlphabetSearchBinding binding4 = this.binding;
            if (!(binding4 == null || (recyclerView2 = binding4.rv) == null)) {
                recyclerView2.setVisibility(8);
            }
            AlphabetSearchBinding binding5 = this.binding;
            if (!(binding5 == null || (noDataText2 = binding5.tvNoData) == null)) {
                noDataText2.setText(getString(R.string.no_data_found));
            }
            AlphabetSearchBinding binding6 = this.binding;
            if (!(binding6 == null || (noDataText = binding6.tvNoData) == null)) {
                noDataText.setVisibility(0);
            }
        }
        Context context4 = getContext();
        Intrinsics.checkNotNull(context4);
        AlphabetAdapter adapter = new AlphabetAdapter(context4);
        adapter.addAllItem(true);
        // Only the highlight starts at position 0. filterItems is not called, so the list starts
        // unfiltered.
        adapter.setSelectedPosition(0);
        adapter.setListener(new AlphabetAdapter.OnLetterSelectedListener() {

            @Override // app.alphabet.AlphabetAdapter.OnLetterSelectedListener
            public void onLetterSelected(String letter) {
                Intrinsics.checkNotNullParameter(letter, "letter");
                LogUtil.logError("onItemClick => " + letter);
                GenericMedicineFragment.onLetterSelected(GenericMedicineFragment.this, letter);
            }
        });
        AlphabetSearchBinding binding7 = this.binding;
        if (!(binding7 == null || (letterRecyclerView = binding7.rvAtoZ) == null)) {
            letterRecyclerView.setAdapter(adapter);
        }
        AlphabetSearchBinding binding8 = this.binding;
        if (!(binding8 == null || (recyclerView = binding8.rvAtoZ) == null)) {
            Context context5 = getContext();
            Intrinsics.checkNotNull(context5);
            recyclerView.setLayoutManager(new LinearLayoutManager(context5));
        }
    }

    /**
     * Must be called before onViewCreated. A later call does not rebind the adapter; the new list
     * is used from the next filterItems call on.
     */
    public final void setItems(List<ProductInfo> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }
}
