/*
 * Checks the load-more rule of LoadMoreRecyclerView under Robolectric. The list has 50 rows of 100
 * px each in a 1000 px viewport, so ten rows are in view at once. setUp builds the list, lays it
 * out and counts listener calls; each test scrolls and then reads that count. The listener may
 * fire only when the end is reached, and not again until finishLoading is called. Where the end
 * lies follows the count given to setItemCount.
 */
package com.ralrerix.customwidgets.recycleview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    private LoadMoreRecyclerView list;
    /**
     * Number of times the load-more listener has run; each test gets a fresh instance, so it
     * starts at zero.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        list = new LoadMoreRecyclerView(ApplicationProvider.getApplicationContext());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RowAdapter(50));
        list.setOnLoadMoreListener(() -> loadMoreCalls++);
        // An exact 400 by 1000 px measure and layout creates the rows, so scrollBy has children to
        // move and the scroll check has positions to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
    }

    @Test
    public void asksForNextPageOnlyNearTheEndAndOnceUntilFinished() {
        // 1000 px moves ten rows, leaving rows 10 to 19 in view, still far from row 49.
        list.scrollBy(0, 1000);
        assertEquals(0, loadMoreCalls);

        // The oversized scroll stops at the bottom, so row 49 comes into view.
        list.scrollBy(0, 100_000);
        assertEquals(1, loadMoreCalls);

        // Still loading: more scrolling at the end does not ask again.
        list.scrollBy(0, -200);
        list.scrollBy(0, 200);
        assertEquals(1, loadMoreCalls);

        // Once loading is finished, the same scroll away and back at the end asks again.
        list.finishLoading();
        list.scrollBy(0, -200);
        list.scrollBy(0, 200);
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void itemCountSetByOwnerMovesTheEnd() {
        // The owner says 100 rows are loaded, so row 49 is far from the end.
        list.setItemCount(100);
        list.scrollBy(0, 100_000);
        assertEquals(0, loadMoreCalls);

        list.setItemCount(50);
        list.scrollBy(0, -200);
        list.scrollBy(0, 200);
        assertEquals(1, loadMoreCalls);
    }

    private static final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            // The fixed 100 px height is what makes the row arithmetic of the tests hold.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
