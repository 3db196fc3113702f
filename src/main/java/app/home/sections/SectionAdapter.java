/*
 * Drives the home screen's outer list, one row per HomeScreenState, and uses each state's selected
 * index as the row's view type. HomeSectionHelper creates and binds the rows. It gets this adapter
 * as the SectionListener, so a row can later replace its products or remove itself by that index.
 * The adapter keeps its own copy of the sections and one RecycledViewPool per view type, both
 * handed to the helper. String clicks from inside any section are forwarded to the callback.
 */
package app.home.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.content.HomeScreenState;
import app.order.ProductInfo;
import app.ui.binding.ItemClickListener;
import app.util.LogUtil;

public final class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> implements SectionListener {

    private final ItemClickListener<String> callback;
    private final Context context;
    /**
     * The constructor copies the given list into this one, so later changes to the caller's list
     * do not show here.
     */
    private final List<HomeScreenState> sections = new ArrayList<>();
    /**
     * Pools keyed by view type, handed to HomeSectionHelper on every bind.
     */
    private final Map<Integer, RecyclerView.RecycledViewPool> recycledPools = new LinkedHashMap<>();


    public SectionAdapter(Context context, List<HomeScreenState> sections, ItemClickListener<String> callback) {

        this.context = context;
        this.callback = callback;
        this.sections.addAll(sections);
    }

    /**
     * Linear search for the first section whose selected index matches. The result comes from
     * indexOf on that state, or is -1 when none matches.
     */
    private int indexOfSection(int selectedIndex) {
        for (int i = 0; i < sections.size(); i++) {
            HomeScreenState state = sections.get(i);
            if (state.getSelectedIndex() == selectedIndex)
                return sections.indexOf(state);
        }
        return -1;
    }


    public void addSections(List<HomeScreenState> sections) {
        // The old size is where the new rows start. For example, 5 sections plus 3 more inserts
        // positions 5 to 7, so it must be read before addAll.
        int index = this.sections.size();
        LogUtil.logError("addMultipleSection start index " + index + " " + sections.size());
        this.sections.addAll(sections);
        notifyItemRangeInserted(index, sections.size());
    }

    public void addSection(HomeScreenState section) {
        sections.add(section);
        // The appended section sits last, at size minus one.
        notifyItemInserted(sections.size() - 1);
    }

    public void clearSections() {
        final int size = sections.size();
        sections.clear();
        // Every row is dropped at once, so the whole list is refreshed rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SectionViewHolder vh, int position) {
        // Reads the section at the holder's layout position, not at the position argument.
        HomeScreenState screenState = sections.get(vh.getLayoutPosition());
        HomeSectionHelper.bindViewHolder(context, recycledPools, vh, screenState, new ItemClickListener<String> () {
            @Override
            public void onItemClick(String param) {
                callback.onItemClick(param);
            }
        });
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each holder creation stores a new pool under its type, replacing any pool already kept
        // for that type.
        recycledPools.put(viewType, new RecyclerView.RecycledViewPool());

        // The adapter passes itself so created sections can call updateCartItems and
        // removeSection.
        return HomeSectionHelper.createViewHolder(viewType, inflater, parent, this);
    }

    @Override
    public void updateCartItems(int sectionIndex, List<? extends ProductInfo> items) {

        // The row is found by selected index, not by position; nothing happens when no row
        // matches.
        int index = indexOfSection(sectionIndex);
        if (index <= -1) return;
        HomeScreenState screenState = this.sections.get(index);
        // The state is changed in place, and then only that row is rebound.
        screenState.setSections(items);
        notifyItemChanged(index);
    }

    @Override
    public void removeSection(int sectionIndex) {
        int index = indexOfSection(sectionIndex);
        if (index <= -1) return;
        sections.remove(index);
        notifyItemRemoved(index);
    }


    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The selected index is also the view type, so rows with equal indices share holders and a
        // pool.
        HomeScreenState screenState = sections.get(position);
        return screenState.getSelectedIndex();
    }
}
