/*
 * Shows a paged list of ordered products that still await a review, and lets the user rate one to
 * open the review screen. onViewCreated binds the views, creates the presenter and calls
 * refreshContent, which asks the presenter for pending reviews. The presenter answers through the
 * SyncCallback methods, which post to a main-looper handler before touching views. bindReviews
 * builds the adapter on the first batch and appends later ones, and its load-more listener raises
 * page and sets loading before refreshing again. A rating opens the write-review activity for a
 * result, and a matching result removes the rated item from the list.
 */
package review.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter2.RatingAdapter;
import app.binding.OrderProductsBinding;
import app.navigation2.CartNavigator;
import app.order.ProductInfo;
import app.review3.ReviewListPresenter;
import app.review3.ReviewPresenter;
import app.reviews.ReviewItem;
import app.sync.SyncCallback;
import app.util.LogUtil;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.feedback.activity.WriteProductReviewActivity;
import connectivity.NetworkUtils;
import java.util.List;
import ui.feedback.SnackbarHelper;

public final class PendingReviewFragment extends Fragment implements SyncCallback {

  private static final int DEFAULT_PAGE = 1;
  /**
   * The launch is tagged with this request code, and onActivityResult removes an item only when
   * this code and RESULT_CODE both match.
   */
  private static final int REQUEST_CODE = 101;
  private static final int RESULT_CODE = 102;

  @Nullable private OrderProductsBinding binding;

  private final int pageSize;

  private Handler handler;
  /**
   * page is the 1-based page being shown or requested, nothingToLoad records that the last batch
   * was empty, and loading is true from a load-more request until its batch is bound.
   */
  private int page;
  private boolean nothingToLoad;
  private boolean loading;

  private RatingAdapter adapter;
  /**
   * Set by the rating listener and read when the review screen returns, so the list knows which
   * row to drop.
   */
  private ProductInfo selectedItem;

  private ReviewPresenter presenter;

  public PendingReviewFragment() {
    super(R.layout.fragment_pending_review);
    // Callbacks post through this main-looper handler so their view changes run on the main thread
    // whatever thread calls them.
    handler = new Handler(Looper.getMainLooper());

    page = DEFAULT_PAGE;
    pageSize = 15;
  }

  private void refreshContent() {
    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getContext());

    // Without a network only a snackbar is shown and no request is made.
    if (isNetworkAvailable) {
      // On a first load the list and the placeholder are both hidden until an answer arrives;
      // during load-more the list keeps its rows on screen.
      if (!loading) {
        if (binding != null && binding.productList != null)
          binding.productList.setVisibility(View.GONE);

        if (binding != null && binding.noProductLayout != null)
          binding.noProductLayout.setVisibility(View.GONE);
      }

      if (presenter != null) presenter.loadPendingReviews(requireContext());
    } else {
      SnackbarHelper.showMessage(
          binding.rootLayout, getString(R.string.txt_no_internet));
    }
  }

  // On the first page show the empty placeholder; on later pages only stop the load-more state.
  @Override
  public void onEmptyResult() {
    handler.post(
        () -> {
          // True only on page 1: an empty first page shows the placeholder, while an empty page 3
          // leaves the loaded rows and just ends the load-more state.
          if (page < DEFAULT_PAGE + 1) {
            if (binding != null && binding.productList != null)
              binding.productList.setVisibility(View.GONE);

            if (binding != null && binding.noProductLayout != null)
              binding.noProductLayout.setVisibility(View.VISIBLE);
          } else {
            if (binding != null) binding.productList.setLoaded();
          }
        });
  }

  private void hideLoadingView() {
    // The progress bar is left alone while a load-more request is flagged.
    if (!loading) {
      if (binding != null && binding.progressBar != null)
        binding.progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (REQUEST_CODE == requestCode && RESULT_CODE == resultCode) {
      assert adapter != null;
      assert selectedItem != null;
      // The rated product is taken out of the pending list.
      adapter.removeItem(selectedItem);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views die with the view but the fragment may outlive it, so later callbacks must see null
    // and skip view work. The adapter belongs to the old list, so the next view starts over from
    // the first page.
    binding = null;
    adapter = null;
    page = DEFAULT_PAGE;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view,  savedInstanceState);
    binding = OrderProductsBinding.bind(view);

    if (null != binding && null != binding.orderButton) {
      binding.orderButton.setOnClickListener(this::launchHelp);
    }

    // The presenter must exist before refreshContent, which skips the request while it is null.
    presenter = new ReviewListPresenter(this);

    refreshContent();
  }

  @Override
  public void onCancel() {
    // Runs on the calling thread, not through the handler, and shows the progress bar unless a
    // load-more request is flagged.
    if (!loading) {
      if (binding != null && binding.progressBar != null)
        binding.progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFinish() {
    handler.post(this::hideLoadingView);
  }

  @Override
  public void onGroupsLoaded(List<? extends ProductInfo> items) {
    // This screen takes its rows from group results; onItemsLoaded is left empty.
    handler.post(() -> bindReviews(items));
  }

  @Override
  public void onItemsLoaded(List<ReviewItem> items) {
  }

  @Override
  public int getPendingCount() {
    // Returns the current page number, which starts at DEFAULT_PAGE and rises by one per load-more
    // request.
    return page;
  }

  @Override
  public int getRetryCount() {
    return pageSize;
  }

  private void bindReviews(List<? extends ProductInfo> items) {
    // A delivered batch ends any load-more request.
    loading = false;
    // After the view is gone the batch is dropped; loading has already been cleared.
    if (binding == null) return;

    if (binding != null && binding.noProductLayout != null)
      binding.noProductLayout.setVisibility(View.GONE);

    if (binding != null && binding.productList != null)
      binding.productList.setVisibility(View.VISIBLE);

    // An empty batch marks the end, so the next onLoadMore ends without a request.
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

    // The first batch after a view is created builds the adapter and installs the load-more
    // listener once; later batches are appended.
    if (adapter == null) {
      adapter = new RatingAdapter(requireContext(), items);
      binding.productList.setAdapter(adapter);
      if (binding != null) binding.productList.setLayoutManager(new LinearLayoutManager(getContext()));

      if (binding != null) {
        binding.productList.setOnLoadMoreListener(
            new LoadMoreRecyclerView.OnLoadMoreListener() {
              @Override
              public void onLoadMore() {
                // Example: page 1 brought rows and the user scrolls to the end, so page becomes 2,
                // loading turns true, and refreshContent requests again with the list still shown.
                if (NetworkUtils.isNetworkAvailable(getContext()) && !nothingToLoad) {
                  page++;
                  loading = true;
                  refreshContent();
                } else {
                  loading = false;
                  binding.productList.setLoaded();
                }
              }
            });
      }
    } else {
      if (adapter != null) adapter.addItems(items);

      // The list is told the new total so its load-more trigger counts the appended rows, and
      // setLoaded lets it fire again.
      if (binding != null)
        binding.productList.setItemCount(adapter != null ? adapter.getItemCount() : 0);
      if (binding != null) binding.productList.setLoaded();
    }

    // Set after every batch, replacing the listener set before.
    adapter.setRatingListener(
        (item, rating) -> {
          selectedItem = item;

          Bundle bundle = new Bundle();
          bundle.putString("PRODUCT_ID", item.getProductId());
          bundle.putString("DisplayName", item.getProductDisplayName());
          bundle.putString("OrderDate", "");

          bundle.putString("ProductImageUrl", item.getProductImageUrl());
          bundle.putFloat("rating", rating);
          bundle.putBoolean("HIDE", true);

          Intent intent = new Intent(getContext(), WriteProductReviewActivity.class);
          intent.putExtras(bundle);
          // The request code lets onActivityResult match the result to this launch.
          startActivityForResult(intent, REQUEST_CODE);
        });
  }

  private void launchHelp(View view) {
    CartNavigator.COMPANION.openCart(getContext());
  }
}
