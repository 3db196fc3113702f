package com.ralrerix.cart.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.parser3.OrderSummaryManager
import app.binding.MainCartBinding
import app.cart.model.CartSection
import app.cart.search.CartSearchDialogFragment
import app.cart3.CartSectionAdapter
import app.cart3.SectionType
import app.dialogs.DialogHelper
import app.feedback.ToastHelper
import app.model2.OrderAddress
import app.navigation2.ActionUrlNavigator
import app.navigation2.CartNavigator
import app.order.ProductInfo
import app.order.view.OrderListView
import app.payorder.AlnoRoManager
import app.ui.adapter.DocTypeAdapter
import app.ui.binding.ItemClickListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.DeviceInfo
import app.util.LanguageHelper
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils

/**
 * The server cart: syncs the local cart into it, lists its sections (cart products, deal
 * products, products the server took out), changes quantities, removes and clears, and shows the
 * empty-cart sections when nothing is left. The bottom summary (CartSummaryFragment, in the layout)
 * leads on to PaymentOptionsActivity.
 */
class RSCartActivityV2 : BaseActivity(), CartSectionAdapter.SectionActionListener {

    private lateinit var binding: MainCartBinding
    private lateinit var presenter: AlnoRoManager
    private lateinit var adapter: CartSectionAdapter

    /**
     * AlnoRoManager's view; some of its answers arrive on the request threads, so the views are
     * touched on the UI thread. The deal-products query is built from it: getUserId is the pincode,
     * getAuthToken the warehouse, getDeviceId the pan-India flag, getSubtitle the buyer group,
     * getId the app version and isEnabled the PTR flag; getTitle and getStatus are the user type
     * and language of the empty-cart sections.
     */
    private val cartView = object : OrderListView {
        override fun getUserId(): String = AppConstants.getPincode(this@RSCartActivityV2)

        override fun getAuthToken(): String = AppConstants.getWarehouseId(this@RSCartActivityV2)

        override fun getDeviceId(): String = AppConstants.getPanIndia(this@RSCartActivityV2)

        override fun getSubtitle(): String = AppConstants.getPaymentType(this@RSCartActivityV2)

        override fun getId(): String = DeviceInfo.getVersionName(this@RSCartActivityV2)

        override fun isEnabled(): Boolean = "1" == AppConstants.getOrderId(this@RSCartActivityV2)

        override fun getTitle(): String = AppConstants.getPaymentType(this@RSCartActivityV2)

        override fun getStatus(): String = LanguageHelper.getLanguage(this@RSCartActivityV2)

        /** Sections shown, so a cart without its deal row yet has a count of 1. */
        override fun getCount(): Int = adapter.itemCount

        override fun showPage(cartSections: List<CartSection>, page: Int) {
            showCart()
            adapter.clearItems()
            adapter.addMultipleSections(cartSections)
        }

        override fun showDetails(cartSection: CartSection) = runOnUiThread {
            adapter.removeSection(SectionType.SECTION_DEAL.code)
            adapter.addDealSection(cartSection)
        }

        /** After a quantity change the stored items are the cart. */
        override fun showOrderDetails(totalItems: String, totalDiscount: String, totalPayable: String,
                                      totalshipping: String, selectedOrder: ProductInfo) {
            refreshProducts()
        }

        /** After a delete; the last one empties the cart. */
        override fun setFilter(message: String) {
            if (!refreshProducts()) {
                showEmptyCart(getString(R.string.lbl_my_cart))
                presenter.release()
            }
        }

        override fun onCartCleared() {
            adapter.clearItems()
            showEmptyCart(getString(R.string.lbl_my_cart))
            presenter.release()
        }

        /** The sections offered on an empty cart; a tap opens the section's action URL. */
        override fun showItems(orderAddresses: List<OrderAddress>) = runOnUiThread {
            val sections = DocTypeAdapter(this@RSCartActivityV2, orderAddresses, 0)
            sections.setListener { section -> ActionUrlNavigator().navigateToActionUrl(this@RSCartActivityV2, section.actionUrl) }
            binding.layoutEmpty.rvOtherSections.layoutManager = LinearLayoutManager(this@RSCartActivityV2)
            binding.layoutEmpty.rvOtherSections.adapter = sections
        }

        /** The products the server took out of the cart while syncing it. */
        override fun showHistory(orderAddresses: List<OrderAddress>) = runOnUiThread {
            val builder = StringBuilder(getString(R.string.lbl_note) + "<br>")
            for (message in orderAddresses) {
                builder.append("* " + message.email + "<br>")
            }
            binding.layoutEmpty.layoutCartRemovedProduct.tvErrorMsg.text = AppUtils.toSpanned(builder.toString())
            binding.layoutEmpty.layoutCartRemovedProduct.tvErrorMsg.visibility = View.VISIBLE
        }

        /** A sync that finds no cart ends here, with the server's message. */
        override fun showMessage(message: String) = showEmptyCart(message)

        override fun onError(errorMessage: String) = showError(errorMessage)

        override fun showLoading() = showProgress()

        /** Nothing to refetch after a change: the deal row's counts are redrawn from the summary. */
        override fun hideLoading() {
            hideProgress()
            adapter.refreshDealSection()
        }

        override fun showProgress() = runOnUiThread { binding.progressBar.visibility = View.VISIBLE }

        override fun hideProgress() = runOnUiThread { binding.progressBar.visibility = View.GONE }

        override fun showProgressDialog() = showProgress()

        override fun hideProgressDialog() = hideProgress()

        override fun showError(message: String) = ToastHelper.showCenterToastShort(this@RSCartActivityV2, message)

        override fun showMessage(messageResId: Int) = showError(getString(messageResId))

        override fun showMessageResId(messageResId: Int) = showError(getString(messageResId))

        override fun showToast(messageResId: Int) = showError(getString(messageResId))

        override fun isNetworkConnected() = NetworkUtils.isNetworkAvailable(this@RSCartActivityV2)

        override fun isNetworkAvailable() = NetworkUtils.isNetworkAvailable(this@RSCartActivityV2)

        override fun getCustomerId(): String = AppConstants.getUserId(this@RSCartActivityV2)

        override fun getHeaders(): Map<String, String> = AppConstants.buildRequestParams(this@RSCartActivityV2)

        override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this@RSCartActivityV2)

        override fun getCommonParams(): Map<String, String> = AppConstants.buildRequestParams(this@RSCartActivityV2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainCartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.lbl_my_cart)

        adapter = CartSectionAdapter(this, emptyList(), object : ItemClickListener<String> {
            override fun onItemClick(item: String) {}
        })
        adapter.setCartListener(this)
        binding.rvCartItems.layoutManager = LinearLayoutManager(this)
        binding.rvCartItems.adapter = adapter

        binding.ibClearCart.setOnClickListener { confirmClearCart() }
        binding.tvSearch.setOnClickListener {
            CartSearchDialogFragment.create().show(supportFragmentManager, "CartSearchDialogFragment")
        }
        binding.layoutEmpty.btnStartShopping.setOnClickListener { finish() }

        presenter = AlnoRoManager(cartView)
        presenter.resume(this)
    }

    override fun onDestroy() {
        presenter.initialize(this)
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun confirmClearCart() {
        DialogHelper.showTwoButtonDialog(this, getString(R.string.qst_clear_cart), getString(R.string.lbl_yes),
            getString(R.string.lbl_no), object : DialogHelper.DialogCallback {
                override fun onConfirm() = presenter.flush(this@RSCartActivityV2)

                override fun onCancel() {}
            }, true)
    }

    /** Puts the stored items into the cart row; false when none are left. */
    private fun refreshProducts(): Boolean {
        val items = OrderSummaryManager.getInstance()!!.getItems(this)
        adapter.updateCartProducts(items)
        return items.isNotEmpty()
    }

    private fun showCart() {
        binding.layoutEmpty.contentLayout.visibility = View.GONE
        binding.rvCartItems.visibility = View.VISIBLE
        binding.ibClearCart.visibility = View.VISIBLE
    }

    private fun showEmptyCart(message: String) {
        binding.rvCartItems.visibility = View.GONE
        binding.ibClearCart.visibility = View.GONE
        binding.layoutEmpty.contentLayout.visibility = View.VISIBLE
        binding.layoutEmpty.layoutMessage.tvActionContent.text = message
    }

    /** A remove tap in a cart or deal row, or in the cart search. */
    override fun onProductRemoved(productId: String, product: ProductInfo) {
        if (NetworkUtils.isNetworkAvailable(this)) presenter.trackScreen(this, productId)
        else ToastHelper.showCenterToastShort(this, getString(R.string.txt_no_internet))
    }

    /** A new quantity in a cart or deal row, or a product added from the cart search. */
    override fun onProductAdded(product: ProductInfo) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter.trackPurchase(this, product.productId, product.itemQuantity.toString(),
                product.productDisplayName ?: "", product.offerPrice ?: "", product)
        } else {
            ToastHelper.showCenterToastShort(this, getString(R.string.txt_no_internet))
        }
    }

    override fun onDealTitleClicked(url: String) = CartNavigator.COMPANION.openDeals(this, url, "1")
}
