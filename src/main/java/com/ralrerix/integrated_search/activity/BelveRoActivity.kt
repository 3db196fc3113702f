/*
 * Runs a product search screen where text is typed or spoken into searchInput, debounced, and then
 * handed to a SearchPresenter. The presenter reports back through the FilterView methods, which
 * show progress, a message, or a row of search types, and the chosen type swaps a product fragment
 * into fragmentContainer. Text shorter than two trimmed characters puts the default fragment back
 * and clears every cached result. The timer task runs on a background thread, and the presenter
 * callbacks post their view work to mainHandler. binding, selectedPosition, searchTimer and the
 * result collections are the state these paths share.
 */
package com.ralrerix.integrated_search.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import app.analytics.FirebaseAnalyticsLogger
import app.binding.BelveRoBinding
import app.feedback.ToastHelper
import app.ui.binding.ItemClickListener
import app.util.AppConstants
import app.util.LogUtil
import app.util.hasText
import app.util.hideKeyboard
import app.util.hideSoftInput
import app.util.moveCursorToEnd
import app.adapters2.SearchAdapter
import app.listener2.MessageListener
import app.model2.OrderAddress
import app.product4.SearchPresenter
import app.contract3.FilterView
import app.search5.ProductCategory
import app.search5.SearchHistoryStore
import belvero.ui.IntegratedProductFragment
import belvero.ui.BelveRoFragment
import webengage.WebEngageEvents
import app.order.ProductInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class BelveRoActivity : BaseActivity(), FilterView {

    companion object {

    }

    /**
     * Stays null until onCreate inflates the layout, and every view access uses safe calls, so
     * view work before inflation does nothing.
     */
    private var binding: BelveRoBinding? = null
    private var presenter: MessageListener? = null
    /**
     * Index of the chosen search type. It is reset to 0 on every new query, clear or short text,
     * and the selection listener ignores a tap on this same index.
     */
    private var selectedPosition = 0
    /**
     * Debounce timer that every text change cancels and replaces, so only the last query typed
     * within 1250 ms reaches the presenter.
     */
    private var searchTimer: Timer? = null
    /**
     * Set to true by showMedicines and to false by showHouseholdSupplies, recording which product
     * fragment was placed last.
     */
    private var isMedicineMode = false
    private var isVoiceSearch = false
    /**
     * Work posted here runs on the main thread, which is why the timer task and the presenter
     * callbacks go through it before touching views.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    private var searchQuery = ""

    /**
     * productItems, secondaryProductItems, searchHistoryItems and both count maps are always
     * emptied together by clearResults.
     */
    var productItems: List<ProductInfo> = emptyList()
    var secondaryProductItems: List<ProductInfo> = emptyList()
    private var searchHistoryItems: List<OrderAddress> = emptyList()
    val productCounts = mutableMapOf<String, Int>()
    val categoryCounts = mutableMapOf<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BelveRoBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Falls back to an empty string when the extra is absent. setupListeners later writes a
        // non-blank value into the field, which fires the TextWatcher and so starts a search.
        searchQuery = intent.getStringExtra("SEARCH_QUERY") ?: ""
        // The presenter must exist before setupListeners, because writing the starting text can
        // schedule a timer task that calls the presenter.
        presenter = SearchPresenter(this)
        setupListeners()
        showDefaultFragment()

        isVoiceSearch = intent.getBooleanExtra("VOICE_SEARCH", false)
        if (isVoiceSearch) {
            // Speech starts 750 ms after creation. The flag is reset at once, but it is read from
            // the intent again on every onCreate, so it is only acted on when there is no saved state.
            if (savedInstanceState == null) Handler(Looper.getMainLooper()).postDelayed({
                startSpeechRecognition()
            }, 750L)
            isVoiceSearch = false
        }
    }

    override fun onDestroy() {
        // Cancelling the timer stops a pending search from calling the presenter after the screen
        // is gone.
        searchTimer?.cancel()
        presenter?.refresh()
        clearResults()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsLogger.shared.logScreenView(
            this,
            "BelveRoActivity",
            "BelveRoActivity"
        )
    }

    /**
     * Created as a field initializer because the activity result API needs its launchers
     * registered before the activity reaches the started state.
     */
    private val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleSpeechResult(this@BelveRoActivity, result)
    }

    /**
     * Asks for free-form recognition in en-IN with a prompt. When no installed app handles the
     * intent, the ActivityNotFoundException is caught and only a toast is shown.
     */
    private fun startSpeechRecognition() {
        if (isFinishing) return

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "en-IN"
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                "en-IN"
            )
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        }

        try {
            speechLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.showCenterToastShort(this, getString(R.string.speech_not_supported))
        }
    }

    /**
     * On RESULT_OK the first candidate is written into the field, and the TextWatcher then
     * debounces it like typed text. Cancelling shows a toast, and any other code is only logged.
     */
    private fun handleSpeechResult(
        activity: BelveRoActivity,
        result: ActivityResult
    ) {
        when (result.resultCode) {
            RESULT_OK -> {
                val data = result.data
                val results = data?.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )
                if (!results.isNullOrEmpty()) {
                    // MainScope runs this on the main dispatcher, so setting the text happens on
                    // the UI thread.
                    MainScope().launch {
                        activity.setSearchText(results[0])
                    }
                }
            }
            RESULT_CANCELED -> {
                ToastHelper.showCenterToastShort(activity, activity.getString(R.string.search_cancelled))
            }
        }

        LogUtil.logError("resultSearchTest(resultCode) : ${result.resultCode}")
    }

    /**
     * Called from the timer thread. The posted check reads the field again when it runs, so the
     * container is not revealed if the user cleared the text in the meantime.
     */
    private fun setBlankFragment() {
        if (isFinishing) return

        LogUtil.logError("BelveRoActivity setBlankFragment")
        try {
            mainHandler.post {
                if (searchQueryLength() == 0) return@post
                binding?.fragmentContainer?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A hint click copies the item's email into the field only when its address is "R". Through
     * the TextWatcher, that copied text then starts a search.
     */
    private fun showDefaultFragment() {
        if (isFinishing) return
        val fragment = BelveRoFragment()
        fragment.setHintListener(object : ItemClickListener<OrderAddress> {
            override fun onItemClick(item: OrderAddress) {
                if ("R" == item.address) {
                    binding?.searchInput?.setText(item.email)
                    binding?.searchInput.moveCursorToEnd()
                }
            }
        })
        showFragment(fragment, "ISDefaultFragment")
    }

    /**
     * With two or more types a horizontal list is shown, and with one or none the row is hidden.
     * In both cases firstFocus picks the first fragment. For example, with types [a, b], a tap on
     * index 1 sets selectedPosition to 1, redraws the adapter and calls showFirstFocus with that
     * item's text.
     */
    private fun showSearchTypes(
        searchTypes: List<OrderAddress>,
        activity: BelveRoActivity,
        firstFocus: String
    ) {
        if (searchTypes.size > 1) {
            activity.binding?.searchTypeContainer?.visibility = View.VISIBLE
            val adapter = SearchAdapter(activity, searchTypes)
            adapter.setSelectionListener(object : SearchAdapter.SelectionListener {
                override fun onItemSelected(position: Int, item: String) {
                    if (position == activity.selectedPosition) return
                    activity.selectedPosition = position
                    adapter.setSelectedPosition(activity.selectedPosition)
                    adapter.notifyDataSetChanged()
                    activity.showFirstFocus(item)
                }
            })

            activity.binding?.searchTypeList?.adapter = adapter
            activity.binding?.searchTypeList?.layoutManager =
                LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

        } else {
            activity.binding?.searchTypeContainer?.visibility = View.GONE
        }

        activity.showFirstFocus(firstFocus)
    }

    private fun setupListeners() {
        binding?.searchInput?.isFocusableInTouchMode = true

        binding?.closeButton?.setOnClickListener { finish() }

        binding?.searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onSearchChanged()
            }
        })

        // Touching the field hides the soft keyboard, as set out in touchListener.
        binding?.searchInput?.setOnTouchListener(touchListener)

        binding?.crossButton?.setOnClickListener {
            clearSearch()
        }

        binding?.progressBar?.visibility = View.GONE
        binding?.crossButton?.visibility = View.GONE
        binding?.searchTypeContainer?.visibility = View.GONE

        // hasText decides whether the starting query is used at all. The keyboard is hidden after
        // a prefilled query, since a search is already under way.
        if (searchQuery.hasText()) {
            binding?.searchInput?.setText(searchQuery)
            binding?.searchInput.moveCursorToEnd()
            hideKeyboard(binding?.searchInput)
        }

        binding?.micIcon?.setOnClickListener {
            startSpeechRecognition()
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still handles the touch itself,
     * for example to move the cursor.
     */
    private val touchListener: View.OnTouchListener =
        View.OnTouchListener { v, _ ->
            v?.performClick()
            hideSoftInput()
            false
        }

    /**
     * The N_OTC and MEDICINE labels both lead to the medicine fragment and the OTC label leads to
     * household supplies. Any other string changes nothing.
     */
    private fun showFirstFocus(firstFocus: String) {
        LogUtil.logError("firstFocus: $firstFocus")
        when (firstFocus) {
            ProductCategory.N_OTC.label, ProductCategory.MEDICINE.label -> showMedicines()
            ProductCategory.OTC.label -> showHouseholdSupplies()
        }
    }

    /**
     * Only this mode shows the filter button, and it loads the product fragment with
     * AppConstants.oTypeCode. The work is posted and skipped if the field has become empty before
     * it runs.
     */
    private fun showHouseholdSupplies() {
        if (isFinishing) return
        LogUtil.logError("BelveRoActivity showHouseholdSupplies searchQueryLength ${searchQueryLength()}")
        try {
            mainHandler.post {
                if (searchQueryLength() == 0) return@post

                binding?.filterButton?.visibility = View.VISIBLE

                binding?.filterButton?.setOnClickListener {
                    openFilter()
                }
                binding?.fragmentContainer?.visibility = View.VISIBLE

                // trim with it <= ' ' strips spaces and control characters from both ends, so "
                // soap \n" becomes "soap".
                val query = binding?.searchInput?.text.toString().trim { it <= ' ' }
                showFragment(
                    IntegratedProductFragment.newInstance(
                        query,
                        AppConstants.oTypeCode
                    ),
                    "ISProductFragment"
                )
                isMedicineMode = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as showHouseholdSupplies, but it hides the filter button and loads
     * AppConstants.pTypeCode.
     */
    private fun showMedicines() {
        if (isFinishing) return

        LogUtil.logError("BelveRoActivity=>showMedicines")
        try {
            mainHandler.post {
                if (searchQueryLength() == 0) return@post

                binding?.filterButton?.visibility = View.GONE
                binding?.fragmentContainer?.visibility = View.VISIBLE

                val query = binding?.searchInput?.text.toString().trim { it <= ' ' }
                showFragment(
                    IntegratedProductFragment.newInstance(
                        query,
                        AppConstants.pTypeCode
                    ),
                    "ISProductFragment"
                )
                isMedicineMode = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * replace keeps a single fragment in the container. commit is asynchronous, and an exception
     * such as committing after the state is saved is caught and printed rather than thrown.
     */
    private fun showFragment(fragment: Fragment?, tag: String) {
        if (isFinishing || fragment == null || tag.isEmpty()) return
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, fragment, tag).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        hideKeyboard(binding?.searchInput)
        super.onStop()
    }

    /**
     * The clear button remains visible after loading only while the field still holds text.
     */
    private fun hideLoadingView(activity: BelveRoActivity) {
        activity.binding?.progressBar?.visibility = View.GONE
        if (activity.searchQueryLength() > 0) {
            activity.binding?.crossButton?.visibility = View.VISIBLE
        } else {
            activity.binding?.crossButton?.visibility = View.GONE
        }
    }

    /**
     * For example, with "a" the trimmed length is 1, so the UI is reset with no network call. With
     * "ab", the clear button shows, the results area goes invisible and a search is scheduled 1250
     * ms later.
     */
    private fun onSearchChanged() {
        if (isFinishing) return

        binding?.filterButton?.visibility = View.GONE

        val query = binding?.searchInput?.text.toString().trim { it <= ' ' }
        searchTimer?.cancel()
        // Two characters is the threshold also used by showProgressView and showFilters.
        if (query.length < 2) {
            selectedPosition = 0
            hideResultsContainer()
            showDefaultFragment()
            binding?.progressBar?.visibility = View.GONE
            binding?.crossButton?.visibility = View.GONE
            return
        }

        binding?.crossButton?.visibility = View.VISIBLE
        binding?.searchTypeContainer?.visibility = View.GONE
        binding?.fragmentContainer?.visibility = View.INVISIBLE

        // When offline, a toast is shown and no timer is scheduled. The earlier timer was already
        // cancelled above, so no stale search fires.
        if (!NetworkUtils.isConnected(this)) {
            ToastHelper.showCenterToastShort(this, getString(R.string.txt_no_internet))
            return
        }

        // A cancelled Timer cannot schedule again, so a fresh Timer is created for every accepted
        // change.
        searchTimer?.cancel()
        searchTimer?.purge()
        searchTimer = null
        searchTimer = Timer()
        // Runs on the Timer's own thread with the query captured when it was scheduled.
        // clearResults and the selectedPosition reset therefore happen off the main thread here.
        searchTimer?.schedule(object : TimerTask() {
            override fun run() {
                selectedPosition = 0
                setBlankFragment()
                clearResults()
                presenter?.onMessage(this@BelveRoActivity, query)
                WebEngageEvents.trackProductSearch(
                    this@BelveRoActivity, query
                )
            }
        }, 1250L)
    }

    /**
     * The final setText("") fires the TextWatcher, which runs the short-text reset path once more.
     */
    private fun clearSearch() {
        selectedPosition = 0
        hideResultsContainer()
        showDefaultFragment()
        clearResults()
        binding?.searchTypeContainer?.visibility = View.GONE
        binding?.noDataText?.visibility = View.GONE
        binding?.progressBar?.visibility = View.GONE
        binding?.crossButton?.visibility = View.GONE
        binding?.searchInput?.setText("")
    }

    /**
     * Used by the speech callback. The new text goes through the TextWatcher like typed input.
     */
    fun setSearchText(spokenText: String) {
        binding?.searchInput?.setText(spokenText)
        binding?.searchInput.moveCursorToEnd()
    }

    private fun hideResultsContainer() {
        if (isFinishing) return
        binding?.searchTypeContainer?.visibility = View.GONE
        binding?.noDataText?.visibility = View.GONE
        binding?.fragmentContainer?.visibility = View.VISIBLE
        clearResults()
    }

    private fun clearResults() {
        productItems = emptyList()
        secondaryProductItems = emptyList()
        searchHistoryItems = emptyList()
        productCounts.clear()
        categoryCounts.clear()
    }

    /**
     * Hides both the type row and the results and shows the string resource in noDataText.
     */
    private fun showErrorText(activity: BelveRoActivity, resId: Int) {
        activity.binding?.searchTypeContainer?.visibility = View.GONE
        activity.binding?.fragmentContainer?.visibility = View.INVISIBLE
        activity.binding?.noDataText?.visibility = View.VISIBLE
        activity.binding?.noDataText?.text = activity.getString(resId)
    }

    /**
     * Sends the trimmed query under "SEARCH_QUERY" to ISFilterActivity.
     */
    private fun openFilter() {
        val intent = Intent(this, ISFilterActivity::class.java)
        val query = binding?.searchInput?.text.toString().trim { it <= ' ' }
        intent.putExtra("SEARCH_QUERY", query)
        intent.putExtra("INTENT_KEY_0", "INTENT_KEY_0")
        startActivity(intent)
    }

    /**
     * Length after the same trimming used for queries, so "  a " counts as 1.
     */
    private fun searchQueryLength() = binding?.searchInput?.text.toString().trim { it <= ' ' }.length

    override fun getFilterQuery(): String = AppConstants.getFilterQuery(this)

    override fun isNetworkAvailable() = NetworkUtils.isConnected(this)

    override fun getAuthToken(): String = AppConstants.getAuthToken(this)

    override fun getDeviceId(): String = AppConstants.getDeviceId(this)

    /**
     * Posted so that it runs on the main thread whichever thread the presenter calls from.
     */
    override fun showProgress() {
        if (isFinishing) return
        mainHandler.post {
            showProgressView(this@BelveRoActivity)
        }
    }

    /**
     * The spinner and clear button appear only for a trimmed length of 2 or more, which matches
     * the search threshold.
     */
    private fun showProgressView(activity: BelveRoActivity) {
        activity.binding?.noDataText?.visibility = View.GONE
        if (activity.searchQueryLength() >= 2) {
            activity.binding?.progressBar?.visibility = View.VISIBLE
            activity.binding?.crossButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Clears cached results and replaces the results area with the no_product_found message.
     */
    override fun clearFilters() {

        if (isFinishing) return

        mainHandler.post {
            clearResults()
            binding?.fragmentContainer?.visibility = View.GONE
            binding?.searchTypeContainer?.visibility = View.GONE
            binding?.noDataText?.visibility = View.VISIBLE
            binding?.noDataText?.text = getString(R.string.no_product_found)
        }
    }

    /**
     * This check runs before posting, so a response is dropped when the text has shrunk below two
     * characters since the search started.
     */
    override fun showFilters(
        searchTypes: List<OrderAddress>,
        firstFocus: String
    ) {
        if (isFinishing) return

        if (searchQueryLength() < 2) return

        mainHandler.post {
            showSearchTypes(searchTypes, this@BelveRoActivity, firstFocus)
        }
    }

    override fun showMessage(resId: Int) {
        if (isFinishing) return
        mainHandler.post {
            showErrorText(this@BelveRoActivity, resId)
        }
    }

    /**
     * Stores the current trimmed query in SearchHistoryStore.
     */
    override fun applyFilters() {
        if (isFinishing) return

        val query = binding?.searchInput?.text.toString().trim { it <= ' ' }

        SearchHistoryStore.addSearch(this, query)
    }

    /**
     * Broadcasts the action URL locally under "HOME_SCREEN_BROAD_CAST" with an empty actionUrlKey,
     * then closes this screen.
     */
    fun refreshSearchFilter(actionUrl: String) {
        val intent = Intent("HOME_SCREEN_BROAD_CAST")
        intent.putExtra(AppConstants.navigateAction, actionUrl)
        intent.putExtra(AppConstants.actionUrlKey, "")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    override fun hideProgress() {
        if (isFinishing) return
        mainHandler.post {
            hideLoadingView(this@BelveRoActivity)
        }
    }

    /**
     * A value of 0 enables the clear button and 1 or 2 disable it. Any other value leaves it
     * unchanged.
     */
    fun updateErrorVisibility(errorCases: Int) {
        if (isFinishing) return
        when (errorCases) {
            0 -> {
                binding?.crossButton?.isEnabled = true
            }
            1 -> {
                binding?.crossButton?.isEnabled = false
            }
            2 -> {
                binding?.crossButton?.isEnabled = false
            }
        }
    }

    /**
     * Handles only request code 100 with RESULT_OK and non-null data, and posts non-empty
     * recognizer results to showSpeechResults.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isFinishing) return

        if (data != null && 100 == requestCode
            && RESULT_OK == resultCode
        ) {
            val results = data.getStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS
            )

            if (!results.isNullOrEmpty()) {
                mainHandler.post {
                    showSpeechResults(results, this)
                }
            }
        }
    }

    /**
     * With five or fewer results the first one is written into the field, for example three
     * results put results[0] there. With more than five, each result becomes an OrderAddress
     * holding it in landmark with an empty state, and the field is left unchanged.
     */
    private fun showSpeechResults(results: List<String>, activity: BelveRoActivity) {
        if (results.size <= 5) {
            activity.binding?.searchInput?.setText(results[0])
        } else {
            val spokenText = mutableListOf<OrderAddress>()
            for (i in results) {
                val address = OrderAddress()
                address.landmark = i
                address.state = ""
                spokenText.add(address)
            }
        }
    }

}
