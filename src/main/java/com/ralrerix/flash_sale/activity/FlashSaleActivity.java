/*
 * Shows a flash sale screen. It first requests sale info through the presenter, then runs a
 * countdown. Depending on the returned status, it either loads medicine and OTC product lists into
 * a tabbed pager or shows a coming-soon or expired image. Presenter callbacks are posted onto a
 * main-looper handler, where they fill the lists and tab titles and rebuild the pager; on the
 * first load, medicines are fetched, then OTC products, then the pager is built. A filter screen
 * returns brand and price filters to onActivityResult, which refetches one tab's products with
 * them.
 */
package com.ralrerix.flash_sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.FilterActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.analytics.FirebaseAnalyticsLogger;
import app.binding.FlashSaleActivityBinding;
import config.ConfigStore;
import app.customer.CustomerForm;
import app.medicine.MedicineTabsAdapter;
import app.order.ProductInfo;
import app.sale.ProductPresenter;
import app.sale.ProductPresenterImpl;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.DrawableFactory;
import app.util.LogUtil;

import kotlin.text.StringsKt;

import view.GenericProductView;

public final class FlashSaleActivity extends BaseActivity implements GenericProductView {
    private FlashSaleActivityBinding binding;
    /**
     * Passed as both screen name and class name to the analytics screen-view log in onCreate.
     */
    private final String TAG = FlashSaleActivity.class.getSimpleName();
    private ProductPresenter presenter;

    private MedicineTabsAdapter pagerAdapter;
    /**
     * Index of the last selected pager page; openFilter uses it to pick the tab title, and
     * onActivityResult uses it to restore and refresh the page.
     */
    private int outerPosition;
    /**
     * Every product URL requests page 1 only.
     */
    private final int pageNumber = 1;
    private int pageSize;
    private long remainingMillis;
    /**
     * Status string copied from the info response in handleFlashSaleInfo; it stays "0" until that
     * arrives, so a timer finishing before then falls into onFinish's expired branch.
     */
    private String flashStatus = "0";
    /**
     * Bound to the main looper, so every posted callback below touches views and lists on the main
     * thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimer countDownTimer;

    /**
     * Passed to the timer as the tick interval in milliseconds.
     */
    private long tickInterval = 1;
    /**
     * Labels that decide which tabs the pager shows, in the order results arrived; cleared on
     * every info response so a refetch does not duplicate them.
     */
    private List<String> tabTitles = new ArrayList<>();

    private boolean medsLoaded, otcsLoaded;

    /**
     * initialLoad makes showMedicines chain an OTC fetch instead of building the pager; the two
     * first-load flags let only the first non-empty result of each kind reach allMeds and allOtcs.
     */
    private boolean initialLoad = true, otcsFirstLoad=true, medsFirstLoad=true;// Flag to control load order
    /**
     * Latest non-empty result for each tab, replaced on each call; an empty result leaves the
     * previous contents in place.
     */
    private List<ProductInfo> medList  = new ArrayList<>();
    private List<ProductInfo> otcList  = new ArrayList<>();

    /**
     * Snapshot of the first unfiltered results, used only by updateSoldPercent so filtered reloads
     * do not change the pie value.
     */
    private List<ProductInfo> allMeds = new ArrayList<>();
    private List<ProductInfo> allOtcs = new ArrayList<>();

    /**
     * Medicine and OTC filters are kept separately; hasActiveFilter treats any non-empty one of
     * the four as an active filter.
     */
    private String brandFilterItems = "";
    private String priceRange = "";
    private String brandOtcFilterItems = "";
    private String  priceOtcRange = "";

    /**
     * filterItemType is what openFilter sends; selectedItemType is what the filter screen sends
     * back.
     */
    private String filterItemType = "";
    private String selectedItemType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FlashSaleActivityBinding.inflate(getLayoutInflater());


        setContentView(binding.getRootLayout());

        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
        presenter = new ProductPresenterImpl(this);
        String screenTitle = getString(R.string.lbl_flash_sale_tile);

        setupToolbar(screenTitle);

        // The progress bar starts hidden even though a request is issued next.
        binding.progressSection.progressBar.setVisibility(View.GONE);

        // Starts the chain: the presenter answers through showMedicineDetails, showNotice or the
        // other view callbacks.
        fetchFlashSaleInfo();
    }


    private void setupToolbar(String title) {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Drops pending posts, including a delayed refetch queued by the timer, so none run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The nested timer keeps a reference to this activity and reads its binding and flashStatus on
     * every tick.
     */
    private CountDownTimer createTimer(long remainingMillis, long tickInterval) {
        return new CountdownTimer(remainingMillis, tickInterval, this);

    }


    @Override
    public void showProducts(final List<? extends ProductInfo> otcs) {
        // Fills the OTC tab and then rebuilds the pager; this is the final step of the initial
        // medicine-then-OTC load.
        handler.post(() -> {
            otcsLoaded = !otcs.isEmpty();

            if (otcsLoaded) {
                otcList.clear();
                otcList.addAll(otcs);

                if(otcsFirstLoad){
                    allOtcs.addAll(otcs);
                    otcsFirstLoad=false;
                }

                // Tab titles are only added during unfiltered loads that happen before any filter
                // reset; filtered or reset reloads reuse the existing tabs.
                if(!hasActiveFilter() && !filterReset){
                    tabTitles.add(getString(R.string.lbl_otc));
                }
            }



            hideProgress();

            setupProductPager();

        });
    }

    // Set once the filters have been cleared, so tabs are not added again
    private boolean filterReset = false;

    private void setupProductPager() {
        LogUtil.e("setProductToViewPager ");

        // No tabs means neither list has produced a non-empty result yet.
        if(!tabTitles.isEmpty()) {
            binding.timerLayout.setVisibility(View.VISIBLE);

            // With a filter active, only the data in the existing adapter is replaced, so the tabs
            // and the selected page stay as they are.
            if(hasActiveFilter()){
                if(!medList.isEmpty()){
                    pagerAdapter.setMedicines(medList);
                }

                if(!otcList.isEmpty()){
                    pagerAdapter.setOtcs(otcList);
                }
            }else{
                // Check if medicine tab comes first (assuming the first element determines the order)
                boolean isMedFirst = getString(R.string.lbl_medicine).equals(tabTitles.get(0));

                // Set initial position based on order
                int initialPage;
                // Examples: titles [medicine] give 0, [OTC] gives 1, and any two titles give 2,
                // whichever order they are in.
                if (tabTitles.size() == 2) {
                    initialPage = 2;
                } else {
                    initialPage = isMedFirst ? 0 : 1;
                }

                // Unfiltered loads build a new adapter from the current titles each time and then
                // push whichever lists are non-empty.
                pagerAdapter = new MedicineTabsAdapter(getSupportFragmentManager(), tabTitles, initialPage);
                binding.viewPager.setAdapter(pagerAdapter);

                if(!medList.isEmpty()){
                    pagerAdapter.setMedicines(medList);
                }

                if(!otcList.isEmpty()){
                    pagerAdapter.setOtcs(otcList);
                }

                binding.filterImage.setVisibility(View.VISIBLE);

                binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Handle page selection
                        onOuterPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // Link TabLayout with ViewPager
                binding.tabs.setupWithViewPager(binding.viewPager);
            }

            updateSoldPercent();


        }else{
            // With no products, only the timer and message stay visible, and only while the status
            // is "1".
            binding.pieViewLayout.setVisibility(View.GONE);
            binding.filterImage.setVisibility(View.GONE);

            if("1".equals(flashStatus)){
                binding.timerLayout.setVisibility(View.VISIBLE);
                binding.messageText.setVisibility(View.VISIBLE);
            }else{
                binding.timerLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The pie value is the integer average of maxQty over every first-load medicine and OTC item.
     * Example: maxQty 60 and 45 gives 105 / 2 = 52, so the pie is shown; an average below 50 hides
     * it, and with no items it is left unchanged.
     */
    private void updateSoldPercent() {
        int sold_percent = 0;
        int totalPercent = 0;

        int totalItem = 0;

        if(!allMeds.isEmpty()){
            totalItem = allMeds.size();
            for (ProductInfo productInfo : allMeds) {
                totalPercent = totalPercent + productInfo.maxQty;
                LogUtil.e("med totalPercent "+totalPercent);
            }
        }


        if(!allOtcs.isEmpty()){
            totalItem = totalItem + allOtcs.size();
            for (ProductInfo productInfo : allOtcs) {
                totalPercent = totalPercent + productInfo.maxQty;
                LogUtil.e("med+otc totalPercent "+totalPercent);
            }
        }


        LogUtil.e("totalItem " + totalItem);


        if (totalItem > 0) {
            sold_percent = totalPercent / totalItem;
            LogUtil.e("sold_percent " + sold_percent);
            if(sold_percent>=50){
                binding.pieView.setPercentage(sold_percent);
                binding.pieView.setPercentageTextSize(Float.parseFloat("11"));
                binding.pieView.setPieInnerPadding(10);

                binding.pieViewLayout.setVisibility(View.VISIBLE);
            }else{
                binding.pieViewLayout.setVisibility(View.GONE);
            }




        }
    }



    /**
     * Called from the timer's onFinish; it hides the sale content and loads the image configured
     * under the expired key.
     */
    private void showExpiredBanner() {// When counter expired
        binding.timerLayout.setVisibility(View.GONE);
        binding.mainLayout.setVisibility(View.GONE);

        Picasso.get()
                .load(ConfigStore.getValue(FlashSaleActivity.this, "FlashSale_expired"))
                .placeholder(DrawableFactory.defaultImage())
                .into(binding.messageImage);

        binding.messageImage.setVisibility(View.VISIBLE);
    }

    private void fetchFlashSaleInfo() {
        presenter.fetchSaleProducts(FlashSaleActivity.this, buildInfoParams());

    }

    /**
     * Reached through showNotice; it is the same view change as status "2" in handleFlashSaleInfo,
     * but without the timer.
     */
    private void showComingSoon() {
        hideProgress();
        binding.timerLayout.setVisibility(View.GONE);
        binding.mainLayout.setVisibility(View.GONE);


        Picasso.get()
                .load(ConfigStore.getValue(FlashSaleActivity.this, "FlashSale_coming"))
                .placeholder(DrawableFactory.defaultImage())
                .into(binding.messageImage);

        binding.messageImage.setVisibility(View.VISIBLE);
    }

    private Map<String, String> buildInfoParams() {
        // Base request params go in first, so the fixed keys put below override any entries with
        // the same name.
        Map<String, String> params = new HashMap();

        Map<String, String> reqParams = AppConstants.buildRequestParams(FlashSaleActivity.this);
        params.putAll(reqParams);

        params.put("Group", "garsalor_front");
        params.put("SubGroup", "flash_sale");
        params.put("Section", "activeflashsale");
        params.put("BBGroupId", AppConstants.getPaymentType(FlashSaleActivity.this));
        params.put("WarehouseId", AppConstants.getWarehouseId(FlashSaleActivity.this));

        return params;
    }


    @Override
    public void showError(String message) {
    }

    @Override
    public void showProgress() {
        binding.progressSection.progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        binding.progressSection.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void showToast(String message) {
        handler.post(() -> {
            // This callback does not show a toast; it starts an unfiltered OTC fetch.
            presenter.fetchOtcProducts(FlashSaleActivity.this, buildOtcUrl("", ""));
        });

    }

    @Override
    public void showNotice(String message) {

        handler.post(() -> {
            showComingSoon();
        });
    }

    /**
     * Identical to buildOtcUrl apart from ptype=P. Price and brand values are appended as given,
     * and empty strings mean unfiltered. pageSize is set to 100 as a side effect.
     */
    private String buildMedicineUrl(String price, String mfgGroups) {
        pageSize = 100;

        return ConfigStore.getValue(this, "PRODUCT_FILTER") + "ptype=P&flash_sale=1&only_flash_sale=1&sortorder=desc&page=" + pageNumber +
                "&size=" + pageSize + "&price=" + price + "&MfgGroup=" + mfgGroups +
                "&include_inactive=0&include_discontinued=0" +
                "&bbug=" + AppConstants.getPaymentType(this) +
                "&m=1&prefix=0&device=2&mtype=0&app_version=" + DeviceInfo.getVersionName(this) +
                "&panindia=" + AppConstants.getPanIndia(this) + "&wh=" + AppConstants.getWarehouseId(this) +
                "&pincode=" + AppConstants.getPincode(this)+ "&format=1";
    }

    private String buildOtcUrl(String price, String mfgGroups) {
        pageSize = 100;

        return ConfigStore.getValue(this, "PRODUCT_FILTER") + "ptype=O&flash_sale=1&only_flash_sale=1&sortorder=desc&page=" + pageNumber +
                "&size=" + pageSize + "&price=" + price + "&MfgGroup=" + mfgGroups +
                "&include_inactive=0&include_discontinued=0" +
                "&bbug=" + AppConstants.getPaymentType(this) +
                "&m=1&prefix=0&device=2&mtype=0&app_version=" + DeviceInfo.getVersionName(this) +
                "&panindia=" + AppConstants.getPanIndia(this) + "&wh=" + AppConstants.getWarehouseId(this) +
                "&pincode=" + AppConstants.getPincode(this)+"&format=1";

    }

    /**
     * Each unit is peeled off before the next is measured. Example: 90061000 ms is 1 day, leaving
     * 3661000, which is 1 hour, leaving 61000, which is 1 minute and then 1 second, and prints as
     * 01, 01, 01 and 01 with the localized unit labels.
     */
    private String formatCountdown(long remainingMillis) {
        long days = TimeUnit.MILLISECONDS.toDays(remainingMillis);
        remainingMillis -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(remainingMillis);
        remainingMillis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
        remainingMillis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis);

        String format = "%02d " +getString(R.string.lbl_day) +" : %02d "+getString(R.string.lbl_hour) +" : %02d "+getString(R.string.lbl_min) +
                " : %02d "+getString(R.string.lbl_sec);

        return String.format(Locale.getDefault(), format, days, hours, minutes, seconds);
    }

    // Remembers the selected outer tab
    public void onOuterPageSelected(int position) {
        this.outerPosition = position;

        LogUtil.e("setOuterViewPagerPosition=>" + position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen may return no intent; nothing changes then.
        if (data == null) return;// Storing filter items in a variable

        // 118 is the request code used by openFilter; only result code 119 carries filter extras.
        if (118 == requestCode && 119 == resultCode) {
            selectedItemType = data.getStringExtra("ITEM_TYPE");
            brandFilterItems = data.getStringExtra("FILTER_BRAND_ITEMS");
            priceRange = data.getStringExtra("FILTER_PRICE_RANGE");

            brandOtcFilterItems = data.getStringExtra("FILTER_BRAND_OTC_ITEMS");
            priceOtcRange = data.getStringExtra("FILTER_PRICE_OTC_RANGE");

            String brandIds = data.getStringExtra("FILTER_ENCODED_STRING");

            LogUtil.e("onActivityResult=>" + outerPosition);
            LogUtil.e("onActivityResult=>" + brandFilterItems);
            LogUtil.e("onActivityResult=>" + priceRange);
            LogUtil.e("onActivityResult=>" + brandOtcFilterItems);
            LogUtil.e("onActivityResult=>" + priceOtcRange);
            LogUtil.e("onActivityResult#Encoded=>" + brandIds);

            // Restores the page that was selected when the filter screen opened, since the
            // following refresh targets that index.
            binding.viewPager.setCurrentItem(outerPosition);

            if (hasActiveFilter()) {
                if ("M".equals(selectedItemType)) {
                    pagerAdapter.refreshTab(outerPosition, "M");

                    // Clearing initialLoad makes the coming showMedicines call rebuild the pager
                    // instead of chaining an OTC fetch.
                    initialLoad = false;

                    // The encoded brand string is required; if it is absent, the tab is refreshed
                    // but no fetch is made.
                    if (brandIds != null) {
                        String url = buildMedicineUrl(priceRange, brandIds);
                        if (url != null) {
                            presenter.fetchMedProducts(this, url);
                        }
                    }
                } else if ("O".equals(selectedItemType)) {
                    pagerAdapter.refreshTab(outerPosition, "O");

                    if (brandIds != null) {
                        String url = buildOtcUrl(priceOtcRange, brandIds);
                        if (url != null) {
                            presenter.fetchOtcProducts(this, url);
                        }
                    }
                }

            } else {
                // Stops later unfiltered results from adding tab titles a second time, since the
                // tabs already exist.
                filterReset = true;// No filter is applied any more

                if ("M".equals(selectedItemType)) {
                    pagerAdapter.refreshTab(outerPosition, "M");
                    initialLoad = false;
                    presenter.fetchMedProducts(this, buildMedicineUrl("", ""));
                } else if ("O".equals(selectedItemType)) {
                    pagerAdapter.refreshTab(outerPosition, "O");
                    presenter.fetchOtcProducts(this, buildOtcUrl("", ""));
                }


            }
        }
    }


    //Check whether filters are applied or not
    private boolean hasActiveFilter() {
        // Covers both product kinds, so a filter on either tab counts as active for both.
        return AppUtils.hasValue(brandFilterItems) || AppUtils.hasValue(priceRange) ||
                AppUtils.hasValue(brandOtcFilterItems) || AppUtils.hasValue(priceOtcRange);
    }

    /**
     * Static, so it holds the activity only through the explicit field, which onDestroy releases
     * by cancelling the timer.
     */
    private static final class CountdownTimer extends CountDownTimer {
        final FlashSaleActivity activity;

        CountdownTimer(long millisInFuture, long countDownInterval, FlashSaleActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long remainingMillis) {
            String countdownText = activity.formatCountdown(remainingMillis);

            // Guards against a tick arriving before the layout is bound.
            if(activity.binding!=null && activity.binding.timerText!=null) {
                activity.binding.timerText.setText(countdownText);
            }
        }

        @Override
        public void onFinish() {
            if(activity.binding!=null && activity.binding.timerText!=null) {
                activity.binding.timerText.setText(activity.formatCountdown(0)); // Update with zero countdown
            }

            // Status "2" is the before-start state, so when the countdown ends it refetches the
            // info after one second to pick up the new status; every other status shows the
            // expired banner.
            if ("1".equals(activity.flashStatus)) {
                activity.showExpiredBanner();
            } else if ("2".equals(activity.flashStatus)) {
                activity.handler.postDelayed(() -> activity.fetchFlashSaleInfo(), 1000);
            } else {

                activity.showExpiredBanner();
            }

        }
    }

    @Override
    public void showInfoMessage(String message) {
        // Hides the spinner and builds the pager from whatever lists are already loaded.
        handler.post(() -> {
            hideProgress();
            setupProductPager();
        });
    }

    @Override
    public void showMedicines(final List<? extends ProductInfo> meds) {
        // The first step of the initial load; with initialLoad still set, it always goes on to
        // fetch OTC products even when no medicines came back.
        handler.post(() -> {
            medsLoaded = !meds.isEmpty();

            if (medsLoaded) {
                medList.clear();
                medList.addAll(meds);

                if(medsFirstLoad){
                    allMeds.addAll(meds);
                    medsFirstLoad=false;
                }

                if(!hasActiveFilter() && !filterReset){//If filter is applied then tab not required
                    tabTitles.add(getString(R.string.lbl_medicine));
                }


            }

            hideProgress();

            // After a filter or reset reload, initialLoad is false, so only the pager is
            // refreshed.
            if(initialLoad) {
                presenter.fetchOtcProducts(FlashSaleActivity.this, buildOtcUrl("", ""));
            }else{
                setupProductPager();
            }
        });
    }


    private void handleFlashSaleInfo(final CustomerForm responseForm,
                                     FlashSaleActivity flashSaleActivity){
        // Clearing the titles here lets a refetch after the countdown rebuild the tabs from
        // scratch.
        tabTitles.clear();

        // The value is read as whole seconds. Example: "3600" becomes 3600000 ms; a non-numeric
        // value makes parseLong throw.
        remainingMillis = Long.parseLong(responseForm.getSortOrder()) * 1000;

        LogUtil.e("remainingTime " + remainingMillis);

        getSupportActionBar().setTitle(responseForm.getCustomerId());
        // Cancels any running timer so that a refetch does not leave two timers updating the same
        // text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = createTimer(remainingMillis, tickInterval);
        countDownTimer.start();

        flashStatus = responseForm.getGstin();
        if ("1".equals(responseForm.getGstin())) {
            //=======Active =======
            binding.timerLayout.setVisibility(View.VISIBLE);
            binding.timerMessageText.setText(getString(R.string.lbl_flash_to_expire));

            binding.mainLayout.setVisibility(View.VISIBLE);
            binding.messageImage.setVisibility(View.GONE);

            // A case-insensitive match with "1" loads OTC products first; otherwise medicines are
            // loaded first and then chain the OTC fetch.
            if(StringsKt.equals("1", AppConstants.getOrderId(this), true)){
                presenter.fetchOtcProducts(flashSaleActivity, buildOtcUrl("", ""));
            }else {
                presenter.fetchMedProducts(flashSaleActivity, buildMedicineUrl("", ""));
            }

        } else if ("2".equals(responseForm.getGstin())) {
            //========Begin========
            binding.timerLayout.setVisibility(View.VISIBLE);
            binding.timerMessageText.setText(getString(R.string.lbl_flash_begin));

            binding.mainLayout.setVisibility(View.GONE);
            Picasso.get()
                    .load(ConfigStore.getValue(flashSaleActivity, "FlashSale_coming"))
                    .placeholder(DrawableFactory.defaultImage())
                    .into(binding.messageImage);

            binding.messageImage.setVisibility(View.VISIBLE);

        } else if ("3".equals(responseForm.getGstin())) {
            //======= Expired ======
            binding.timerLayout.setVisibility(View.GONE);
            binding.mainLayout.setVisibility(View.GONE);

            Picasso.get()
                    .load(ConfigStore.getValue(flashSaleActivity, "FlashSale_expired"))
                    .placeholder(DrawableFactory.defaultImage())
                    .into(binding.messageImage);

            binding.messageImage.setVisibility(View.VISIBLE);

        }

        // The listener is attached for every status, but the icon itself only becomes visible once
        // setupProductPager has tabs.
        binding.filterImage.setOnClickListener(this::openFilter);

        hideProgress();

    }

    private void openFilter(View view) {

        // Chooses "M" when the selected tab's title is the medicine label and "O" for any other
        // title; it reads tabTitles at outerPosition.
        if(getString(R.string.lbl_medicine).equals(tabTitles.get(outerPosition))){
            filterItemType = "M";
        }else{
            filterItemType = "O";
        }


        Intent intent = new Intent( this, FilterActivity.class);
        // All four current filters are sent, so the filter screen can prefill both kinds and
        // return them together.
        intent.putExtra("ITEM_TYPE", filterItemType);
        intent.putExtra("FILTER_BRAND_ITEMS", brandFilterItems);
        intent.putExtra("FILTER_PRICE_RANGE", priceRange);
        intent.putExtra("FILTER_BRAND_OTC_ITEMS", brandOtcFilterItems);
        intent.putExtra("FILTER_PRICE_OTC_RANGE", priceOtcRange);

        startActivityForResult(intent, 118);
    }

    @Override
    public void showMedicineDetails(final CustomerForm responseForm) {
        // The info response is handled on the main thread because it touches views, the timer and
        // the tab list.
        handler.post(() -> handleFlashSaleInfo(responseForm,
                FlashSaleActivity.this));
    }
}
