/*
 * Shows a list of GenericDetail items in a two-column grid. A caller creates the fragment through
 * the companion and hands it the data with setProducts. The list is bound only once the view
 * exists: onViewCreated looks up the RecyclerView and passes the stored list to populateList.
 */
package app.medicine2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;
import java.util.Objects;

import app.adapter.GenericInfoAdapter;
import app.order.GenericDetail;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GenericInfoFragment.Companion#create} factory method to
 * create an instance of this fragment.
 */
public final class GenericInfoFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Set by setProducts and read once in onViewCreated, so calling setProducts after the view
     * exists does not change the grid.
     */
    private List<GenericDetail> products;

    public GenericInfoFragment() {
    }

    public static final Companion companion = new Companion();

    private void populateList(List<GenericDetail> list) {
        // A null or empty list leaves the RecyclerView with no adapter or layout manager, so
        // nothing is drawn.
        if (list != null && !list.isEmpty()) {
            GenericInfoAdapter adapter = new GenericInfoAdapter(Objects.requireNonNull(getContext()), list);
            recyclerView.setAdapter(adapter);
            // A span count of two places items two per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public final void setProducts(List<GenericDetail> list) {
        products = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied at inflation
        // time.
        return inflater.inflate(R.layout.fragment_generic_info, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        populateList(products);
    }

    public static final class Companion {
        private Companion() {
        }

        public final GenericInfoFragment create() {
            return new GenericInfoFragment();
        }
    }
}
