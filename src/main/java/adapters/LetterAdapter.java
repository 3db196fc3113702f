/*
 * Shows a list of letter strings as selectable rows in a RecyclerView, each row inflated from
 * wrap_list_item with one TextView. During binding, each row is highlighted or not by comparing
 * its letter with the stored selected letter, and a tap reports that row's letter to the listener
 * given through setListener. setSelectedLetter only replaces the stored value, so a caller has to
 * trigger a rebind for the highlight to move.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import app.ui.binding.ViewBindingKt;
import app.util.LogUtil;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterViewHolder> {
    private final Context context;
    /**
     * Held by reference; its size drives getItemCount and each index maps to one row.
     */
    private final List<String> letters;
    private String selectedLetter;
    private LetterSelectionListener listener;

    public LetterAdapter(Context context, List<String> letters, String selectedLetter) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(letters, "letters");
        Intrinsics.checkNotNullParameter(selectedLetter, "selectedLetter");
        this.context = context;
        this.letters = letters;
        this.selectedLetter = selectedLetter;
    }

    @Override
    public void onBindViewHolder(LetterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "viewHolder");
        holder.getTextView().setText(letters.get(position));
        LogUtil.logError("selectedLetter " + selectedLetter);
        // "0" selects the "#" entry
        selectedLetter = Intrinsics.areEqual("0", selectedLetter) ? "#" : selectedLetter;

        // Case-sensitive match (ignoreCase is false), so "a" does not select "A"; the "#" mapping
        // above is written back to the field, so it stays for later binds.
        if(StringsKt.equals(selectedLetter, letters.get(position), false)) {
            // Both branches set background and text colour, so a recycled row never keeps a
            // previous row's highlight.
            holder.getTextView().setBackgroundResource(R.color.colorPrimary);
            holder.getTextView().setTextColor(context.getResources().getColor(R.color.white));
        }
        else {
            holder.getTextView().setBackgroundResource(R.drawable.bg_white_with_light_grey_stroke);
            holder.getTextView().setTextColor(context.getResources().getColor(R.color.light_bg_dark_secondary_text));
        }

        // The lambda captures this bind's position; checkNotNull throws on tap if setListener was
        // never called.
        holder.getTextView().setOnClickListener(view -> {
            LetterSelectionListener selectionListener = listener;
            Intrinsics.checkNotNull(selectionListener);
            selectionListener.onLetterSelected(letters.get(position));
        });
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View v = LayoutInflater.from(context).inflate(R.layout.wrap_list_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(v, "from(context).inflate(R.…t_item, viewGroup, false)");
        return new LetterViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    public void setListener(LetterSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; rows already bound keep their old highlight until they are rebound.
     */
    public void setSelectedLetter(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        selectedLetter = s;
    }

    public interface LetterSelectionListener {
        void onLetterSelected(String letter);
    }

    public static final class LetterViewHolder extends RecyclerView.ViewHolder {

        private final Lazy textViewLazy;

        public LetterViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The TextView with id txtView is reached through this Lazy, which getTextView reads
            // and casts.
            textViewLazy = ViewBindingKt.bindViewLazy(R.id.txtView, view);
        }

        public final TextView getTextView() {
            return (TextView) textViewLazy.getValue();
        }
    }
}
