/*
 * Shows one tab of product reviews in a load-more list, taking the first page, the review total,
 * the query and the PrefWriter from the hosting ProductReviewRatingActivity. onViewCreated reads
 * the tab position from the arguments, registers this fragment with the activity for further
 * pages, and builds the adapter through setReviews. Scrolling to the end raises the page number
 * and passes it to PrefWriter. onReviewsReceived, the ReviewRatingListener callback, appends each
 * new page on the main thread and clears the loading flag so the next page can be requested.
 */
package app.review;

import app.review.ui.ReviewAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.feedback.product_review_rating.activity.ProductReviewRatingActivity;

import connectivity.NetworkUtils;

import feedback2.ProductDetails;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import review2.PrefWriter;

public final class CustomerReviewsFragment extends Fragment implements ReviewAdapter.VoteListener, ProductReviewRatingActivity.ReviewRatingListener {

    public static final Companion companion = new Companion();

    /**
     * Tab index from the POSITION argument. It selects which review list the activity returns and
     * keys the listener registration.
     */
    private int position;
    private LoadMoreRecyclerView recyclerView;
    private ReviewAdapter adapter;
    /**
     * The adapter is given this list, and onReviewsReceived appends to it before notifying the
     * adapter.
     */
    private List reviews;
    private PrefWriter presenter;
    /**
     * Starts at 1 for the page passed in by the activity. Each load-more request raises it by one
     * before sending.
     */
    private int page = 1;
    /**
     * Set when a page is requested and cleared in refreshAfterReceived. onLoadMore refuses while
     * it is set, so this fragment keeps at most one request open.
     */
    private boolean loading;
    private int reviewCount;
    private Handler handler = new Handler(Looper.getMainLooper());

    public CustomerReviewsFragment() {
        super(R.layout.fragment_customer_reviews);
    }

    /**
     * With an empty list the view is hidden and no adapter is created, so onReviewsReceived later
     * returns without appending anything.
     */
    private final void setReviews(List<ProductDetails> list, final String productCode) {
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            this.reviews = new ArrayList<>(list);
            this.adapter = new ReviewAdapter(context, this.reviews);
            recyclerView.setAdapter(this.adapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.setListener(this);
            recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LogUtil.logError("onLoadMore "+loading);
                    // All reviews are shown once the adapter holds the total count
                    boolean allFetched =  reviewCount == adapter.getItemCount();
                    LogUtil.logError("onLoadMore "+allFetched+" totalReviews "+reviewCount+" reviewAdapter.getItemCount() "+adapter.getItemCount());
                    if (NetworkUtils.isNetworkAvailable(getContext()) && !loading && !allFetched ) {
                        page = page + 1;
                        loading = true;
                        LogUtil.logError("onLoadMore "+page+" isLoadingData "+loading);
                        // productCode is the activity's search query, captured when setReviews was
                        // called.
                        presenter.putInt(getContext(), productCode, page);
                    } else {
                        recyclerView.finishLoading();
                    }
                }
            });
            LogUtil.logError("(setReviewAdapter)ItemCount:"+adapter.getItemCount());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.rvRatingReviews);
        Bundle args = this.getArguments();
        // The arguments come from Companion.newInstance. Without them, checkNotNull throws here.
        Intrinsics.checkNotNull(args);
        this.position = args.getInt("POSITION", 0);
        // Each cast requires the host activity to be a ProductReviewRatingActivity; any other host
        // throws ClassCastException.
        reviewCount = ((ProductReviewRatingActivity)this.getActivity()).getReviewCount();
        ((ProductReviewRatingActivity)this.getActivity()).setMoreReviewsListener(position, this);
        List<ProductDetails> reviews = ((ProductReviewRatingActivity)this.getActivity()).getReviewsForType(position);
        presenter = ((ProductReviewRatingActivity)this.getActivity()).getPrefWriter();
        setReviews(reviews, ((ProductReviewRatingActivity)this.getActivity()).getSearchQuery());
    }

    private void refreshAfterReceived() {
        adapter.notifyDataSetChanged();
        // Keeps the recycler's own item count in step with the adapter after an append.
        recyclerView.setItemCount(adapter.getItemCount());
        recyclerView.finishLoading();
        loading = false;
        LogUtil.logError("(onMoreReviewReceived)ItemCount:"+adapter.getItemCount());
    }

    @Override
    public void onReviewsReceived(@NotNull List<ProductDetails> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (adapter == null) return;
        // The list is copied before posting, so later changes by the caller don't alter what is
        // appended. The append and refresh run on the main thread, where RecyclerView adapters
        // must be updated.
        final List<ProductDetails> received = new ArrayList<>(list);
        handler.post(() -> {
            reviews.addAll(received);
            refreshAfterReceived();
        });
    }


    @Override
    public void onVote(String voteType, String reviewId) {
        Intrinsics.checkNotNull(voteType);
        Intrinsics.checkNotNull(reviewId);
        // Forwards the vote type and review id unchanged to PrefWriter.
        presenter.putString(getContext(), voteType, reviewId);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final CustomerReviewsFragment newInstance(int position) {
            CustomerReviewsFragment fragment = new CustomerReviewsFragment();
            Bundle args = new Bundle();
            // The key must match the one onViewCreated reads.
            args.putInt("POSITION", position);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
