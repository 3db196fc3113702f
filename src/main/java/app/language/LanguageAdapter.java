/*
 * Shows a list of Brand entries as selectable language rows in a RecyclerView. Each row gets its
 * name text and a radio icon from the item's own fields, and a tap on either view hands that item
 * to the OnItemClickListener given at construction. Selection state lives only in each item's
 * isSelected value, so the caller must change the items and notify the adapter for the radio icons
 * to move.
 */
package app.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LanguageItemBinding;
import app.brand.data.Brand;

import com.ralrerix.R;

import java.util.List;

import kotlin.text.StringsKt;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    /**
     * The caller's list is stored as passed, so getItemCount and binding read its current contents
     * on every call.
     */
    private final List<Brand> items;
    private final Context context;
    private final OnItemClickListener clickListener;

    public LanguageAdapter(Context context, List<Brand> items, OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        LanguageItemBinding binding = LanguageItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new LanguageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // The item index comes from holder.getAdapterPosition(), not from the position argument, and must lie
        // within items.
        holder.bind(items.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private final LanguageItemBinding binding;

        public LanguageViewHolder(LanguageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(Brand item) {
            LanguageItemBinding binding = this.binding;
            LanguageAdapter adapter = LanguageAdapter.this;

            // The match ignores case, so "EN" also gets the plain name, and a null language code
            // falls to the BETA branch.
            if (StringsKt.equals("en", item.getLangCode(), true)) {
                binding.languageNameText.setText(item.getDisplayLanguage());
            } else {
                // Non-English languages are marked with a red "BETA" suffix
                StringBuilder append = new StringBuilder().append(
                        HtmlCompat.fromHtml(
                                "<![CDATA[<font color='#E53935'><small><sup> BETA</sup></small></font>]]>",
                                HtmlCompat.FROM_HTML_MODE_LEGACY)
                );
                // The display name and the suffix text are joined into one string and parsed as
                // HTML again, so any markup inside the display name is also interpreted.
                binding.languageNameText.setText(HtmlCompat.fromHtml(item.getDisplayLanguage() + append, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            // The icon only mirrors isSelected; binding never changes an item's selection.
            binding.checkBox.setImageResource(
                    item.isSelected()
                            ? R.drawable.vg_radio_button_checked_blue_24px
                            : R.drawable.vg_radio_button_unchecked_blue_24px
            );

            // A fresh listener is made on each bind and captures the item bound now, so a recycled
            // row reports its current item rather than an earlier one.
            binding.languageNameText.setOnClickListener(adapter.new ItemClickListener(item));
            binding.checkBox.setOnClickListener(adapter.new ItemClickListener(item));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Brand item);
    }

    /**
     * Holds one item and forwards it to the adapter's clickListener when the view it is attached
     * to is clicked.
     */
    public final class ItemClickListener implements View.OnClickListener {
        private Brand item;

        public ItemClickListener(Brand item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            LanguageAdapter.this.clickListener.onItemClick(item);
        }
    }
}
