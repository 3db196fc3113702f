/*
 * Lists brands as language choices, each row showing a language name, an icon and a selected or
 * unselected style. onBindViewHolder takes the brand at the holder's adapter position, and bind
 * fills the row from it. Taps on the name or anywhere on the row layout go through
 * LanguageClickListener to the OnLanguageClickListener given to the constructor, which receives
 * the tapped brand; the adapter does not change selection itself.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.HpLanguageItemBinding;
import app.brand.data.Brand;
import app.util.DrawableFactory;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public interface OnLanguageClickListener {
        void onItemClick(Brand item);
    }

    private final Context context;
    private final List<Brand> items;
    private final OnLanguageClickListener clickListener;

    public LanguageAdapter(Context context, List<Brand> items, OnLanguageClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private final HpLanguageItemBinding binding;

        public LanguageViewHolder(HpLanguageItemBinding viewBinding) {
            super(viewBinding.getRoot());
            binding = viewBinding;
        }

        public final void bind(Brand item) {
            HpLanguageItemBinding binding = this.binding;
            // The language code is compared to "en" ignoring case, so "EN" or "En" also shows the
            // bare name.
            if (StringsKt.equals("en", item.getLangCode(), true)) {
                binding.langName.setText(item.getDisplayLanguage());
            } else {
                // languages other than English get a red "BETA" mark after their name
                String template = "<font color='#E53935'><small><sup> BETA</sup></small></font>";
                // The template is parsed once, and the result is turned into text when it is
                // joined to the name; the joined string is then parsed as HTML again before it is
                // set on the view.
                String betaText = item.getDisplayLanguage()
                        + HtmlCompat.fromHtml("<![CDATA[" + template + "]]>", 0);
                binding.langName.setText(HtmlCompat.fromHtml(betaText, 0));
            }

            Picasso.get()
                    .load(item.getLangAppIconUrl())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(binding.icon);

            // Both branches set the background and the text colour, so a recycled row never keeps
            // the look of the brand it showed before.
            if (item.isSelected()) {
                binding.holder.setBackgroundResource(R.drawable.bg_blue_stroke);
                binding.langName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                binding.holder.setBackgroundResource(R.drawable.bg_grey_stroke);
                binding.langName.setTextColor(context.getResources().getColor(R.color.light_bg_dark_secondary_text));
            }
            // Each view gets its own listener holding this brand, so both report the same item.
            binding.langName.setOnClickListener(new LanguageClickListener(item));
            binding.layout.setOnClickListener(new LanguageClickListener(item));
        }
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        Brand item = items.get(holder.getAdapterPosition());
        holder.bind(item);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HpLanguageItemBinding itemBinding = HpLanguageItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new LanguageViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one brand and forwards it to the adapter's listener on click; a new instance is made
     * on every bind.
     */
    public final class LanguageClickListener implements View.OnClickListener {
        private Brand item;

        public LanguageClickListener(Brand item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(item);
        }
    }
}
