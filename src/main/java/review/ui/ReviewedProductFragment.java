/*
 * Shows a paged list of products the user has already reviewed, using the same load-more flow as
 * the pending list but with item results instead of group results. onViewCreated binds the views,
 * resets paging, creates the presenter and calls refreshContent, which asks the presenter for
 * reviewed products. Presenter callbacks post to a main-looper handler; onItemsLoaded feeds
 * bindReviews, which creates the adapter and load-more listener on the first batch and appends
 * later batches. There is no rating or result handling, and paging state is reset when a view is
 * created.
 */
package review.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter2.ProductAdapter;
import app.binding.ProductRecyclerBinding;
import app.navigation2.CartNavigator;
import app.order.ProductInfo;
import app.review3.ReviewListPresenter;
import app.review3.ReviewPresenter;
import app.reviews.ReviewItem;
import app.sync.SyncCallback;
import app.util.LogUtil;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import connectivity.NetworkUtils;
import java.util.List;
import ui.feedback.SnackbarHelper;

public final class ReviewedProductFragment extends Fragment implements SyncCallback {

  private static final int DEFAULT_PAGE = 1;

  @Nullable private ProductRecyclerBinding binding;

  private final int pageSize;

  private Handler handler;
  /**
   * page is the 1-based page being shown or requested, nothingToLoad marks an empty last batch,
   * and loading spans a load-more request until its batch is bound.
   */
  private int page;
  private boolean nothingToLoad;
  private boolean loading;

  private ProductAdapter adapter;

  private ReviewPresenter presenter;

  public ReviewedProductFragment() {
    super(R.layout.fragment_product_reviewed);
    // View changes from callbacks are posted here so they run on the main thread.
    handler = new Handler(Looper.getMainLooper());

    page = DEFAULT_PAGE;
    pageSize = 15;
  }

  private void refreshContent() {
    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getContext());

    // Without a network only a snackbar is shown and no request is made.
    if (isNetworkAvailable) {
      // A first load hides both the list and the placeholder until an answer arrives; load-more
      // leaves the list visible.
      if (!loading) {
        if (binding != null && binding.productsRecyclerView != null)
          binding.productsRecyclerView.setVisibility(View.GONE);

        if (binding != null && binding.noProductLayout != null)
          binding.noProductLayout.setVisibility(View.GONE);
      }

      if (presenter != null) presenter.loadReviewedProducts(requireContext());
    } else {
      SnackbarHelper.showMessage(
          binding.rootView, getString(R.string.txt_no_internet));
    }
  }

  // On the first page show the empty placeholder; on later pages only stop the load-more state.
  @Override
  public void onEmptyResult() {
    handler.post(
        () -> {
          // True only on page 1: an empty first page shows the placeholder, while an empty later
          // page keeps the rows and just ends load-more.
          if (page < DEFAULT_PAGE + 1) {
            if (binding != null && binding.productsRecyclerView != null)
              binding.productsRecyclerView.setVisibility(View.GONE);

            if (binding != null && binding.noProductLayout != null)
              binding.noProductLayout.setVisibility(View.VISIBLE);
          } else {
            binding.productsRecyclerView.setLoaded();
          }
        });
  }

  private void hideLoadingView() {
    // The progress bar is left visible while a load-more request is flagged.
    if (!loading) {
      if (binding != null && binding.progressBar != null)
        binding.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view,  savedInstanceState);
    binding = ProductRecyclerBinding.bind(view);

    if (null != binding && null != binding.orderButton) {
      binding.orderButton.setOnClickListener(this::launchHelp);
    }
    // A new presenter is created for each view, and loading starts again at the first page.
    adapter = null;
    page = DEFAULT_PAGE;
    // Created before refreshContent, which skips the request while the presenter is null.
    presenter = new ReviewListPresenter(this);

    refreshContent();
  }

  @Override
  public void onCancel() {
    // Runs directly on the calling thread and shows the progress bar unless a load-more request is
    // flagged.
    if (!loading) {
      if (binding != null && binding.progressBar != null)
        binding.progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFinish() {
    handler.post(this::hideLoadingView);
  }

  /**
   * Group results are ignored; this screen takes its rows from onItemsLoaded.
   */
  @Override
  public void onGroupsLoaded(List<? extends ProductInfo> items) {
  }

  @Override
  public void onItemsLoaded(List<ReviewItem> items) {
    handler.post(() -> bindReviews(items));
  }

  @Override
  public int getPendingCount() {
    // Returns the current page number, starting at DEFAULT_PAGE and rising by one per load-more
    // request.
    return page;
  }

  @Override
  public int getRetryCount() {
    return pageSize;
  }

  private void bindReviews(List<ReviewItem> items) {
    // A delivered batch ends any load-more request.
    loading = false;
    // Once the fragment is detached the batch is dropped; loading has already been cleared.
    if (getContext() == null) return;

    if (binding != null && binding.noProductLayout != null)
      binding.noProductLayout.setVisibility(View.GONE);

    if (binding != null && binding.productsRecyclerView != null)
      binding.productsRecyclerView.setVisibility(View.VISIBLE);

    // An empty batch stops further load-more requests until a new view resets paging.
    nothingToLoad = items.isEmpty();
    LogUtil.logError(
        "getPendingReviews mainUi "
            + page
            + " <> "
            + items.size()
            + " rpp "
            + pageSize
            + " nothingToLoad "
            + nothingToLoad);

    // Null after each onViewCreated, so the first batch for a view builds a fresh adapter and
    // listener.
    if (adapter == null) {
      adapter = new ProductAdapter(requireContext(), items);
      if (binding != null) binding.productsRecyclerView.setAdapter(adapter);
      if (binding != null) binding.productsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

      if (binding != null){
        binding.productsRecyclerView.setOnLoadMoreListener(
            new LoadMoreRecyclerView.OnLoadMoreListener() {
              @Override
              public void onLoadMore() {
                // Example: after page 1 the user reaches the end, page becomes 2 and loading true,
                // and refreshContent requests again without hiding the list.
                if (NetworkUtils.isNetworkAvailable(getContext()) && !nothingToLoad) {
                  page++;
                  loading = true;
                  refreshContent();
                } else {
                  loading = false;
                  binding.productsRecyclerView.setLoaded();
                }
              }
            });
      }
    } else {
      adapter.addItems(items);

      // The list is given the new total so its load-more trigger counts the appended rows, and
      // setLoaded lets it fire again.
      if (binding != null)
        binding.productsRecyclerView.setItemCount(adapter != null ? adapter.getItemCount() : 0);
      if (binding != null) binding.productsRecyclerView.setLoaded();
    }
  }

  private void launchHelp(View view) {
    // The order button opens the cart.
    CartNavigator.COMPANION.openCart(getContext());
  }
}
