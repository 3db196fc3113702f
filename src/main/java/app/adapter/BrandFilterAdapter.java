/*
 * Shows brand key/value pairs as filter rows that can be toggled, and keeps a selection list of
 * brand keys, supplied by the caller, in step with taps. Each bind draws the brand name
 * capitalized, its value in the count column, and a blue or grey check icon depending on whether
 * the key is in the selection list. A tap adds or removes the key in that same list, redraws every
 * row and passes the list to the BrandSelectionListener, so setListener must run before the first
 * tap.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;

import app.order.KeyValue;
import app.util.CommonUtils;
import app.util.LogUtil;

import kotlin.collections.CollectionsKt;

public final class BrandFilterAdapter extends RecyclerView.Adapter<BrandFilterAdapter.BrandViewHolder> {

    private final Context context;
    private final List<KeyValue> brands;
    /**
     * Holds the caller's list itself, not a copy, so taps add to and remove from the list the
     * caller passed in; that list must therefore be mutable.
     */
    private final List<String> selectedBrandNames;
    private final ArrayList<KeyValue> filteredBrands;
    private BrandSelectionListener listener;

    public BrandFilterAdapter(final Context context,
                              final List<KeyValue> brandList,
                              final List<String> selectedItem) {
        super();
        this.context = context;
        this.brands = brandList;
        this.filteredBrands = new ArrayList();
        this.filteredBrands.addAll(brandList);
        this.selectedBrandNames = selectedItem;
        LogUtil.logError("selectedMap=>" + selectedItem);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandFilterAdapter.BrandViewHolder holder, int position) {
        // Rows are read from brands, so row count, order and content follow the list given to the
        // constructor.
        final KeyValue brand = this.brands.get(position);
        final String name = brand.getKey();
        holder.getBrandNameView().setText(CommonUtils.capitalize(name));
        holder.getCountView().setText(brand.getValue());
        // The icon is set in both branches because a recycled holder keeps the drawable from the
        // row it showed before.
        if (CollectionsKt.contains(this.selectedBrandNames, brand.getKey())) {
            holder.getBrandNameView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_blue, 0, 0, 0);
        } else {
            holder.getBrandNameView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_grey, 0, 0, 0);
        }

        // Toggle the brand in the selection and report the new selection
        holder.getBrandNameView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (!CollectionsKt.contains(BrandFilterAdapter.this.selectedBrandNames, brand.getKey())) {
                    List<String> selected = BrandFilterAdapter.this.selectedBrandNames;
                    String key = brand.getKey();
                    // A null brand key is added to the selection as an empty string.
                    if (key == null) {
                        key = "";
                    }

                    selected.add(key);
                } else {
                    List<String> selected = BrandFilterAdapter.this.selectedBrandNames;
                    String key = brand.getKey();
                    selected.remove(key);
                }

                BrandFilterAdapter adapter = BrandFilterAdapter.this;
                // Rebinds all rows so every check icon matches the updated selection list.
                adapter.notifyDataSetChanged();
                BrandSelectionListener selectionListener = BrandFilterAdapter.this.listener;
                selectionListener.onSelectionChanged(BrandFilterAdapter.this.selectedBrandNames);
            }
        });
    }

    @NonNull
    @Override
    public BrandFilterAdapter.BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
        return new BrandViewHolder(view);
    }

    public final void setListener(@Nullable BrandSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.brands.size();
    }

    /**
     * Looks up the filter_list_item views once per holder, by the ids tvBrandName, tvBrandCount
     * and llFilter.
     */
    public final class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView brandNameView;
        private TextView countView;

        private LinearLayout filterLayout;

        @NonNull
        public final TextView getCountView() {
            return this.countView;
        }

        @NonNull
        public final TextView getBrandNameView() {
            return this.brandNameView;
        }

        public BrandViewHolder(@NonNull View v) {
            super(v);
            View view = v.findViewById(R.id.tvBrandName);
            this.brandNameView = (TextView)view;
            view = v.findViewById(R.id.tvBrandCount);
            this.countView = (TextView)view;
            view = v.findViewById(R.id.llFilter);
            this.filterLayout = (LinearLayout)view;
        }
    }

    /**
     * Receives the whole selection list after each toggle; it is the same list instance the
     * adapter changes in place.
     */
    public interface BrandSelectionListener {
        void onSelectionChanged(
                @NonNull List<String> selectedBrands);
    }
}
