/*
 * Shows a product's name, its optional generic name and a list of legal information parsed from
 * JSON passed in an intent bundle. onCreate inflates the binding and sets up the toolbar, then
 * bindProductDetails fills the views; if the "BUNDLE_DATA" bundle is missing or empty, the
 * activity finishes at once. parseLegalInfo flattens the JSON into LegalInfo rows, and
 * LegalInfoAdapter picks a layout for each row type. LegalInfoViewHolder looks up its text views
 * lazily, when first used.
 */
package com.ralrerix.product_listing.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LegalInfoBinding;
import app.ui.binding.ViewBindingKt;
import app.util.AppUtils;
import app.util.LogUtil;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class LegalProductDetailsInfo extends BaseActivity {
    private LegalInfoBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LegalInfoBinding.inflate(getLayoutInflater());
        // The binding's root view must become the content before setupToolbar reads
        // binding.toolbar.
        setContentView(binding.getRootView());

        setupToolbar();

        final Bundle data = getIntent().getBundleExtra("BUNDLE_DATA");

        if (data != null && !data.isEmpty()) {
            bindProductDetails(data);
        } else {
            finish();
        }
    }

    private void bindProductDetails(final Bundle data) {
        // A missing "PRODUCT_NAME" key sets null text.
        binding.productTitleText.setText(data.getString("PRODUCT_NAME"));

        final String generic = data.getString("PRODUCT_GENERIC");

        // The generic-name row is shown only when AppUtils.hasValue accepts the string.
        if (AppUtils.hasValue(generic)) {
            binding.genericNameLayout.setVisibility(View.VISIBLE);
            binding.genericInfoText.setText(generic);
        } else {
            binding.genericNameLayout.setVisibility(View.GONE);
        }

        final String moreInfo = data.getString("PRODUCT_MORE_INFO");

        LogUtil.logError("Info : " + moreInfo);

        // A null or empty string hides the section without parsing.
        if (moreInfo == null || moreInfo.length() == 0) {
            binding.legalInfoLayout.setVisibility(View.GONE);
        } else {
            final List<LegalInfo> legalInfo = parseLegalInfo(moreInfo);

            // Parsing returns an empty list on malformed JSON or when no row passes the hasValue
            // checks, and the section then stays hidden.
            if (legalInfo.isEmpty()) {
                binding.legalInfoLayout.setVisibility(View.GONE);
            } else {
                binding.infoList.setAdapter(new LegalInfoAdapter(legalInfo));
                binding.infoList.setLayoutManager(new LinearLayoutManager(this));
                binding.legalInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // View type 0 is a header row, 1 is a title/description row
    private List<LegalInfo> parseLegalInfo(String moreInfo) {
        // Expects an array of objects, each with an optional "Header" string and an optional
        // "Items" array of objects with "Title" and "Desc"; optString gives "" for a missing key.
        // Example: [{"Header":"H","Items":[{"Title":"T","Desc":"D"}]}] yields (0,"H","") then
        // (1,"T","D").
        List<LegalInfo> legalInfo = new ArrayList<>();

        // Any exception, including a null from optJSONObject when an element is not an object,
        // ends parsing, and the rows collected so far are returned.
        try {
            JSONArray mainArray = new JSONArray(moreInfo);
            final int length = mainArray.length();

            for (int index = 0; index < length; ++index) {
                if (AppUtils.hasValue(mainArray.optJSONObject(index).optString("Header"))) {
                    legalInfo.add(new LegalInfo(
                                    0,
                                    mainArray.optJSONObject(index).optString("Header"),
                                    "")
                    );
                }

                // Items are read whether or not a header row was added, so item rows can appear
                // without a header above them.
                JSONArray items = mainArray.optJSONObject(index).optJSONArray("Items");

                if (items != null) {
                    final int innerLength = items.length();

                    for (int innerIndex = 0; innerIndex < innerLength; ++innerIndex) {
                        // Only items whose Desc passes hasValue become rows; Title is not checked.
                        if (AppUtils.hasValue(items.optJSONObject(innerIndex).optString("Desc"))) {
                            legalInfo.add(new LegalInfo(
                                            1,
                                            items.optJSONObject(innerIndex).optString("Title"),
                                            items.optJSONObject(innerIndex).optString("Desc"))
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return legalInfo;
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        // Each call is null-checked on its own, so a missing action bar skips all three settings.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.lbl_legal_info));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the normal back handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Shows the flattened LegalInfo rows in order, using the row's viewType to choose between two
     * layouts.
     */
    private static final class LegalInfoAdapter extends RecyclerView.Adapter<LegalInfoViewHolder> {
        private final List<LegalInfo> items;

        public LegalInfoAdapter(List<LegalInfo> legalInfo) {
            items = legalInfo;
        }

        @Override
        public LegalInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0 inflates the header layout; any other view type uses the title/description layout.
            if (viewType == 0) {
                return new LegalInfoViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_legal_info_header, parent, false)
                );
            } else {
                return new LegalInfoViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_legal_info_type, parent, false)
                );
            }

        }

        @Override
        public void onBindViewHolder(LegalInfoViewHolder vh, int position) {
            // Both the view type and the row data are read at the holder's adapter position.
            final int itemViewType = getItemViewType(vh.getAdapterPosition());

            if (itemViewType == 0) {
                // Header rows touch only the header view, and item rows only the title and
                // description views, so each holder resolves only the lookups that exist in its
                // own layout.
                vh.getHeaderView().setText(items.get(vh.getAdapterPosition()).getTitle());
            } else {
                vh.getTitleView().setText(items.get(vh.getAdapterPosition()).getTitle());
                vh.getDescView().setText(items.get(vh.getAdapterPosition()).getDesc());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the 0 or 1 stored when the row was parsed.
            return items.get(position).getViewType();
        }
    }

    /**
     * Holds one Kotlin Lazy per text view; each view is found by id on the first getValue call and
     * then cached.
     */
    private static final class LegalInfoViewHolder extends RecyclerView.ViewHolder {
        private final Lazy headerView;
        private final Lazy titleView;
        private final Lazy descView;

        public LegalInfoViewHolder(View itemView) {
            super(itemView);

            headerView = ViewBindingKt.bindViewLazy(R.id.tvLegalHeader, itemView);
            titleView = ViewBindingKt.bindViewLazy(R.id.tvLegalTitle, itemView);
            descView = ViewBindingKt.bindViewLazy(R.id.tvDesc, itemView);
        }

        public final TextView getDescView() {
            return (TextView) descView.getValue();
        }

        public final TextView getHeaderView() {
            return (TextView) headerView.getValue();
        }

        public final TextView getTitleView() {
            return (TextView) titleView.getValue();
        }

    }

    /**
     * Immutable row model: viewType 0 for a header, 1 for an item; header rows carry "" as desc.
     */
    private static final class LegalInfo {
        private final int viewType;
        private final String title;
        private final String desc;

        public LegalInfo(int viewType, String title, String desc) {
            this.viewType = viewType;
            this.title = title;
            this.desc = desc;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getTitle() {
            return title;
        }

        public final int getViewType() {
            return viewType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LegalInfo)) return false;

            LegalInfo info = (LegalInfo) o;

            if (viewType != info.viewType) return false;
            // Intrinsics.areEqual compares two nulls as equal, so fields are compared by value.
            if (!Intrinsics.areEqual(title, info.title)) return false;
            if (!Intrinsics.areEqual(desc, info.desc)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the three fields with the usual multiplier of 31, in the same field order that
            // equals uses.
            int result = viewType;
            result = 31 * result + title.hashCode();
            result = 31 * result + desc.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "LegalInfo(viewType=" + viewType + ", title=" + title + ", desc=" + desc + ")";
        }
    }
}
