/*
 * Lists offer products filtered by a start letter or typed search text, with one tab per offer
 * type. onCreate builds the letter strip and search box, then calls fetchFilterData, which turns
 * searchLetter and stored settings into a query URL for the presenter. When the list of offer
 * types arrives through showRelated, a "view all" entry is put first and a ViewPager2 gets one
 * SearchProductsFragment per entry, each given searchLetter, prefix and pageIndex. Letter taps and
 * search edits rewrite searchLetter and schedule a fetch one second later on a Timer. Any pending
 * fetch is cancelled, so only the last input loads.
 */
package com.ralrerix.offer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.binding.PtrProductListingBinding;
import app.analytics.FirebaseAnalyticsLogger;
import app.cart.CartManager;
import app.contract.items.ItemDetailView;
import app.feedback.ToastHelper;
import app.offers.ProductOfferPresenter;
import app.offers.ProductOfferView;
import app.order.KeyValue;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import adapters.LetterAdapter;
import connectivity.NetworkUtils;
import product.search.SearchProductsFragment;
import config.ConfigStore;
import kotlin.collections.ArraysKt;

public final class PTROfferProductsActivity extends BaseActivity implements ItemDetailView {

  private PtrProductListingBinding binding;
  private ProductOfferView presenter;
  /**
   * loading is true between showProgress and hideProgress, and onBackPressed refuses to leave
   * while it is set.
   */
  private boolean loading, searchInProgress;
  private final String logTag = "PTROfferProductsActivity";
  private LetterAdapter sortAdapter;
  /**
   * Delay before a scheduled fetch runs; a new letter tap or edit inside this window cancels the
   * earlier fetch.
   */
  private final long searchDelayMs = 1000;
  /**
   * A cancelled Timer cannot schedule again, so a fresh Timer is made each time a fetch is queued;
   * its task runs fetchFilterData on the Timer's own background thread.
   */
  private Timer searchTimer;
  private int pageIndex = 1;
  /**
   * Either the tapped letter ("#" is stored as "0") or the trimmed search text; it is sent
   * URL-encoded as the q parameter. It starts as "A" for the first load.
   */
  private String searchLetter = "A";
  /**
   * 1 while browsing by letter or with a blank box, 0 while typed text is non-empty; it only
   * reaches the fragments through showRelated.
   */
  private int prefix = 1;
  private CartManager configManager;

  public PTROfferProductsActivity() {
    this.searchTimer = new Timer();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // binding must exist before setupToolbar and setupRecyclerView read views. presenter must
    // exist before fetchFilterData, which skips the load when it is null.
    super.onCreate(savedInstanceState);
    binding = PtrProductListingBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    configManager = CartManager.Companion.getInstance();
    presenter = new ProductOfferPresenter(this);
    CommonUtils.hideKeyboardFromFocus(PTROfferProductsActivity.this);
    setupToolbar(getString(R.string.ptr_offer));
    setupRecyclerView();
    showProgress();
    fetchFilterData();
  }

  private final void setupToolbar(String title) {
    setSupportActionBar(binding.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setHomeButtonEnabled(true);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }

  private final void setupRecyclerView() {
    List<String> list =
        ArraysKt.toList(getResources().getStringArray(R.array.sort_by));
    sortAdapter = new LetterAdapter(this, list, searchLetter);
    sortAdapter.setListener(new LetterAdapter.LetterSelectionListener() {
      @Override
      public void onLetterSelected(String s) {
        // Clearing the box fires the text watcher, which may queue its own fetch and unselect the
        // letter. The steps below come after it, so they cancel that fetch, overwrite searchLetter
        // and reselect the tapped letter.
        LogUtil.logError("adapter item click " + s);
        CommonUtils.hideKeyboardFromFocus(PTROfferProductsActivity.this);
        binding.searchInput.setText("");
        pageIndex = 1;
        prefix = 1;
        onSearchReset();
        searchLetter = "#".equals(s) ? "0" : s;
        if (searchTimer != null) {
          searchTimer.cancel();
        }
        showProgress();
        searchTimer = new Timer();
        searchTimer.schedule(new TimerTask() {
          @Override
          public void run() {
            fetchFilterData();
          }
        }, searchDelayMs);
        binding.selectedText.setText(searchLetter);
        sortAdapter.setSelectedLetter(searchLetter);
        sortAdapter.notifyDataSetChanged();
      }
    });
    binding.alphabetsList.setAdapter(sortAdapter);
    binding.alphabetsList.setLayoutManager(new LinearLayoutManager(PTROfferProductsActivity.this,
        LinearLayoutManager.HORIZONTAL, false));
    binding.alphabetsList.setFocusable(false);
    binding.alphabetsList.setNestedScrollingEnabled(false);
    // Edits made while offline are ignored: no new search and no change to the letter strip.
    binding.searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (NetworkUtils.isConnected(PTROfferProductsActivity.this)) {
          onSearchTextChanged();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    // Emptying the box fires the watcher, which takes the blank-input path and reloads all offer
    // products.
    binding.crossButton.setOnClickListener(view -> {
      binding.searchInput.setText("");
      onSearchReset();
    });
  }

  private final void onSearchReset() {
  }

  /**
   * Characters up to and including space are trimmed from both ends. For example, "  ab " stops
   * with startIndex 2 and endIndex 3, giving "ab". All spaces or an empty box give "".
   */
  private final void onSearchTextChanged() {
    sortAdapter.setSelectedLetter("");
    sortAdapter.notifyDataSetChanged();
    // Trim characters up to and including the space from both ends
    CharSequence text = String.valueOf(binding.searchInput.getText());
    int startIndex = 0;
    int endIndex = text.length() - 1;
    boolean startFound = false;

    while (startIndex <= endIndex) {
      boolean isSpace = text.charAt(!startFound ? startIndex : endIndex) <= ' ';
      if (!startFound) {
        if (!isSpace) {
          startFound = true;
        } else {
          ++startIndex;
        }
      } else {
        if (!isSpace) {
          break;
        }

        --endIndex;
      }
    }

    searchLetter = text.subSequence(startIndex, endIndex + 1).toString();
    // Blank input (the box cleared) leaves search mode: the clear button goes, the letter strip
    // comes back with no letter picked, and every offer product is fetched.
    boolean cleared = searchLetter.length() == 0;
    prefix = cleared ? 1 : 0;
    updateClearButton();
    binding.filterContainer.setVisibility(cleared ? View.VISIBLE : View.GONE);
    binding.selectedText.setText(searchLetter);
    if (searchTimer != null) {
      searchTimer.cancel();
    }
    // Only a blank box or three or more characters loads. With "ab", the pending fetch is
    // cancelled, the spinner is hidden and nothing is fetched; with "abc", a fetch runs after one
    // second.
    if (cleared || searchLetter.length() >= 3) {
      showProgress();
      searchTimer = new Timer();
      searchTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          fetchFilterData();
        }
      }, searchDelayMs);
    } else {
      hideProgress();
    }
  }

  /**
   * Besides toggling the clear button, this resets paging to 1 and hides the no-data text. It
   * re-reads and re-trims the box through getSearchText.
   */
  private final void updateClearButton() {
    pageIndex = 1;
    onSearchReset();
    binding.noDataText.setVisibility(View.GONE);
    if (getSearchText().length() > 0) {
      binding.crossButton.setVisibility(View.VISIBLE);
    } else {
      binding.crossButton.setVisibility(View.GONE);
    }
  }

  /**
   * Only searchLetter is URL-encoded; the other values are appended as returned. The prefix
   * parameter here is always the fixed 1, not the prefix field. The method may run on the Timer
   * thread.
   */
  public final void fetchFilterData() {
    LogUtil.logError("fetchFilterData " + ConfigStore.getValue(this, "FILTER_PANEL"));
    int DEVICE_TYPE = 2, DEFAULT_PRODUCT_TYPE_FOR_SPECIAL_SKUS = 0, PREFIX = 1, MIN_FREE_SCHEME_QTY =
        1;
    String filterUrl =
        ConfigStore.getValue(PTROfferProductsActivity.this, "FILTER_PANEL") + "?q="
            + Uri.encode(searchLetter) + "&min_free_scheme_qty=" + MIN_FREE_SCHEME_QTY
            + "&sortorder=asc&include_inactive=0&include_discontinued=0&bbug=" + AppConstants.getBbug(
            this) + "&m=" + DEFAULT_PRODUCT_TYPE_FOR_SPECIAL_SKUS + "&prefix=" + PREFIX + "&device="
            + DEVICE_TYPE + "&mtype=" + DEFAULT_PRODUCT_TYPE_FOR_SPECIAL_SKUS + "&app_version="
            + DeviceInfo.getVersionName(PTROfferProductsActivity.this) + "&panindia="
            + AppConstants.getPanIndia(this) + "&wh=" + AppConstants.getWarehouse(this) + "&pincode="
            + AppConstants.getPincode(this) + "&format="
            + 1;
    LogUtil.logError("filterUrl " + filterUrl);
    if (presenter != null) {
      presenter.loadOfferFilter(this, filterUrl);
    }
  }

  /**
   * Offline shows an error toast; without a login token it opens the login screen; otherwise it
   * asks the presenter for the product. A null product throws from requireNonNull.
   */
  public final void onAddProduct(ProductInfo product) {
    if (NetworkUtils.isConnected(this)) {
      if (AppUtils.isNotEmpty(AppConstants.getLoginToken(this))) {
        if (presenter != null) {
          Objects.requireNonNull(product);
          presenter.requestProduct(this, product);
        }
      } else {
        startActivity(new Intent(this, LoginSignUpActivity.class));
      }
    } else {
      ToastHelper.showError(this, getString(R.string.txt_no_internet));
    }
  }

  /**
   * Uses the same trimming as onSearchTextChanged and returns "" for a blank box.
   */
  public String getSearchText() {
    CharSequence s = String.valueOf(binding.searchInput.getText());
    int startIndex = 0;
    int endIndex = s.length() - 1;
    boolean startFound = false;

    while (startIndex <= endIndex) {
      boolean startChar = s.charAt(!startFound ? startIndex : endIndex) <= ' ';
      if (!startFound) {
        if (!startChar) {
          startFound = true;
        } else {
          ++startIndex;
        }
      } else {
        if (!startChar) {
          break;
        }

        --endIndex;
      }
    }

    return s.subSequence(startIndex, endIndex + 1).toString();
  }

  @Override
  public void showTitle(String error) {
    binding.mainContainer.container.setVisibility(View.GONE);
    binding.noDataText.setVisibility(View.VISIBLE);
  }

  @Override
  public void showList(List<? extends ProductInfo> product) {
  }

  @Override
  public void showRelated(ArrayList<KeyValue> productTypes) {
    if (!productTypes.isEmpty()) {
      KeyValue allType = new KeyValue();
      allType.setKey(getString(R.string.view_all));
      allType.setValue("0");
      productTypes.add(0, allType);

      // Snapshot of the current search state, taken when results arrive and shared by every
      // fragment of this pager.
      Map<String, String> filterData = new LinkedHashMap<>();
      filterData.put("searchLetter", searchLetter);
      filterData.put("prefix", String.valueOf(prefix));
      filterData.put("pageIndex", String.valueOf(pageIndex));
      LogUtil.logError(logTag + " filterData " + filterData);
      binding.mainContainer.container.setVisibility(View.VISIBLE);
      binding.mainContainer.viewPager.setVisibility(View.VISIBLE);
      binding.mainContainer.tabLayout.setVisibility(View.VISIBLE);
      binding.noDataText.setVisibility(View.GONE);
      // A new adapter replaces any earlier one on each result.
      binding.mainContainer.viewPager.setAdapter(
          new ProductTypePagerAdapter(productTypes, filterData, productTypes.size()));
      TabLayout tabLayout = binding.mainContainer.tabLayout;

      TabLayoutMediator tabLayoutMediator =
          new TabLayoutMediator(tabLayout, binding.mainContainer.viewPager, (tab, position) -> {
            // Tab 0 shows its key as is. A later entry with key "2" and value "15" shows
            // AppUtils.capitalize("Buy 2 Get 1 Free") followed by "(15)".
            tab.setText(
                position == 0 ? productTypes.get(position).getKey()
                    : AppUtils.capitalize("Buy " + productTypes.get(position).getKey() + " Get 1"
                        + " Free")
                        + "(" + productTypes.get(position).getValue() + ")");
          });
      tabLayoutMediator.attach();
    } else {
      // INVISIBLE keeps the pager's layout space, unlike the GONE used elsewhere.
      binding.mainContainer.viewPager.setVisibility(View.INVISIBLE);
      binding.mainContainer.tabLayout.setVisibility(View.INVISIBLE);
      binding.noDataText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showMessage(String message) {
    ToastHelper.showMessage(this, message);
  }

  @Override
  public void showProgress() {
    loading = true;
    // 16 is the window flag that stops touches, so the screen ignores input while a load is in
    // flight.
    int FLAG_NOT_TOUCHABLE = 16;
    getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
    binding.progressLayout.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    // While finishing, this returns before resetting loading or the touch flag.
    if (isFinishing()) {
      return;
    }
    loading = false;
    int FLAG_NOT_TOUCHABLE = 16;
    getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
    binding.progressLayout.progressBar.setVisibility(View.GONE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      finish();
    } else if (itemId == R.id.action_filter) {
      // filter has no action on this screen
    } else if (itemId == R.id.action_search) {
      if (!searchInProgress) {
        startActivity(new Intent(this, BelveRoActivity.class));
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    if (loading) {
      ToastHelper.showWarning(this, getString(R.string.lbl_please_wait));
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag);

    // Logging
    LogUtil.logFailure(logTag + "->onResume");
  }

  @Override
  protected void onDestroy() {
    // Cancelling here stops a queued fetch from running after the screen is gone.
    if (searchTimer != null) {
      searchTimer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Builds one SearchProductsFragment per offer type. The page count is fixed at construction to
   * the list size, including the "view all" entry.
   */
  private final class ProductTypePagerAdapter extends FragmentStateAdapter {
    private final Map<String, String> filterParams;
    private final List<KeyValue> productTypes;
    private final int pageCount;

    public ProductTypePagerAdapter(List<KeyValue> productTypes, Map<String, String> map,
        int pageCount) {
      super(PTROfferProductsActivity.this);
      this.productTypes = productTypes;
      this.filterParams = map;
      this.pageCount = pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
      SearchProductsFragment.Factory factory = SearchProductsFragment.factory;
      List<KeyValue> list = productTypes;
      Objects.requireNonNull(list);
      // Each page gets its position, its type key and the searchLetter, prefix and pageIndex
      // strings from the snapshot map.
      return factory.create(position, list.get(position).getKey(), filterParams.get("searchLetter"),
          filterParams.get("prefix"), filterParams.get("pageIndex"));
    }

    @Override
    public int getItemCount() {
      return pageCount;
    }
  }
}
