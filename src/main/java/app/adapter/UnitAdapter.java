/*
 * Lists the units of an order line as buttons, drawing the first row as the selected unit. Each
 * row shows the unit's name and a price line built from the rupee_sym_txt string followed by
 * getQuantity(). Tapping any row but the first hands that row's OrderLine to the onItemClick
 * function given to the constructor; what happens to the list after that is up to that function.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import app.binding.ProductUnitItemBinding;
import app.order.OrderLine;
import app.util.LogUtil;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class UnitAdapter extends
        RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

    private final Context context;

    private final Function1<OrderLine, Unit> onItemClick;

    private final List<OrderLine> units;

    public UnitAdapter(
            @NonNull Context mContext,
            @NonNull List<OrderLine> unitList,
            @NonNull Function1<? super OrderLine, Unit> onItemClick) {
        super();
        this.context = mContext;
        this.units = unitList;
        // The cast only narrows the declared wildcard type; the function is always invoked with an
        // OrderLine.
        this.onItemClick = (Function1<OrderLine, Unit>)onItemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
        // Binds by the holder's adapter position, which bind also uses to choose the selected
        // style.
        holder.bind(units.get(holder.getAdapterPosition()));
    }

    @NonNull
    @Override
    public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProductUnitItemBinding binding =
                ProductUnitItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new UnitViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.units.size();
    }
    
    public final class UnitViewHolder extends RecyclerView.ViewHolder {

        private final ProductUnitItemBinding binding;

        public UnitViewHolder(@NonNull ProductUnitItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.binding = viewBinding;
        }

        public final void bind(@NonNull OrderLine unitModel) {
            UnitViewHolder holder = this;

            // The first unit is the selected one and is not clickable
            if (this.getAdapterPosition() == 0) {
                holder.binding.container.setBackgroundResource(R.drawable.selected_unit_button);
                // The click listener is cleared explicitly because this holder may have been
                // recycled from a clickable row.
                holder.binding.container.setOnClickListener(null);
                holder.binding.unitText.setTextColor(Color.parseColor("#F44336"));
                holder.binding.unitOfferPriceText.setTextColor(Color.parseColor("#F44336"));
            } else {
                holder.binding.container.setBackgroundResource(R.drawable.unselected_unit_button);
                holder.binding.unitText.setTextColor(Color.parseColor("#9e9e9e"));
                holder.binding.unitOfferPriceText.setTextColor(Color.parseColor("#9e9e9e"));
                // The lambda captures this row's unitModel, so a tap reports the unit that was
                // shown at bind time.
                holder.binding.container.setOnClickListener((View.OnClickListener) (view) -> {
                    UnitAdapter.this.onItemClick.invoke(unitModel);
                });
            }

            holder.binding.unitText.setText(unitModel.getName());
            holder.binding.unitOfferPriceText.setText(UnitAdapter.this.context.getString(R.string.rupee_sym_txt) + unitModel.getQuantity());
            LogUtil.logFailure("getView->" + unitModel.getCode());
        }
    }
}
