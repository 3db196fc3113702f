/*
 * Shows shop categories in a grid and opens a product listing when a category is tapped. Once the
 * view exists, a network check runs and then ShopByCategoryPresenter fetches categories with
 * request parameters built here. The presenter reports back through the ResultCallback methods:
 * onStarted shows the progress bar, and onSuccess hides it and fills the grid. The view binding
 * exists only between onViewCreated and onDestroyView, so the callbacks reach views through
 * nullable access.
 */
package app.shopbycategory

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.FirebaseAnalyticsLogger
import app.binding.GridContentBinding
import app.feedback.ToastHelper
import app.listener.ResultCallback
import app.util.AppConstants
import category.ShopByCategoryModel
import categorypresenter.CategoryPresenter
import categorypresenter.ShopByCategoryPresenter
import com.ralrerix.R
import com.ralrerix.product_listing.ui.activity.ShopByCategoryProductListActivity
import connectivity.NetworkUtils
import shopbycategory.ShopByCategoryAdapter
import webengage.WebEngageEvents

class ShopByCategoryFragment : Fragment(R.layout.fragment_shopbycategory), ResultCallback {

    /**
     * Null outside the view lifecycle, so a presenter callback that arrives after onDestroyView
     * changes nothing.
     */
    private var binding: GridContentBinding? = null
    private var presenter: CategoryPresenter? = null

    companion object {
        @JvmField
        var TAG: String = "ShopByCategoryFragment"
    }

    // -------------------- LIFECYCLE METHODS --------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so it exists before onViewCreated calls loadCategories.
        presenter = ShopByCategoryPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsLogger.shared.logScreenView(activity, TAG, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GridContentBinding.bind(view)
        // Runs each time the view is created, so categories are requested again when the fragment
        // gets a new view.
        loadCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // -------------------- DATA LOADING --------------------

    private fun loadCategories() {
        // Without a network only a toast is shown; no request is made and the progress bar is not
        // touched.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter?.fetchCategories(buildRequestParams())
        } else {
            ToastHelper.showBottomToast(activity, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Starts from the shared base parameters, then sets fixed keys that replace any base value
     * with the same key; requireContext and requireActivity throw if the fragment is not attached.
     */
    private fun buildRequestParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.buildRequestParams(activity))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "category"
        params["Section"] = "getCategoryListV2"
        params["BBGroupId"] = AppConstants.getPaymentType(requireContext())
        params["CategoryLevel"] = "3"
        params["WarehouseId"] = AppConstants.getWarehouseId(requireActivity())
        return params
    }

    // -------------------- UI RENDERING --------------------

    override fun onStarted() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun onSuccess(list: ArrayList<ShopByCategoryModel>) {
        binding?.progressBar?.visibility = View.GONE
        renderCategories(list)
    }

    override fun onError(errorMessage: String) {
    }

    private fun renderCategories(list: ArrayList<ShopByCategoryModel>?) {
        // A null or empty list, or a fragment that is hidden or detached, leaves the grid as it
        // was.
        if (isVisible && !isDetached && !list.isNullOrEmpty()) {
            binding?.gridView?.adapter = ShopByCategoryAdapter(requireActivity(), list)

            // The tapped model comes from the grid's adapter, and a tap made without a network
            // does nothing.
            binding?.gridView?.setOnItemClickListener { parent, _, position, _ ->
                val categoryModel = parent.getItemAtPosition(position) as ShopByCategoryModel
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // A null id or title is sent to the event as an empty string.
                    WebEngageEvents.trackCategoryViewed(
                        context!!,
                        categoryModel.categoryId ?: "",
                        categoryModel.title ?: ""
                    )

                    val productListIntent = Intent(activity, ShopByCategoryProductListActivity::class.java)
                    // The product list screen receives the category id and title under these two
                    // extra keys.
                    productListIntent.putExtra("PRODUCT_CATEGORY_ID", categoryModel.categoryId)
                    productListIntent.putExtra("PRODUCT", categoryModel.title)
                    startActivity(productListIntent)
                }
            }
        }
    }
}
