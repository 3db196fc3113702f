package cartsync

import android.content.Context
import app.cart.CartManager
import app.user.api.UserApi

/**
 * Brings the on-device cart in line with the server cart after the server changed it (the home
 * page's buy-again adds products there).
 */
object CartSyncManager {

    @JvmStatic
    fun getInstance(): CartSyncManager = this

    /** Fetches the server cart and merges its items into the local cart. */
    fun syncItems(context: Context) {
        UserApi().fetchCart(context)
    }

    /** Tells the cart listeners (the toolbar badge, the home page) the local count and total. */
    fun syncTotals(context: Context) {
        CartManager.getInstance()?.refresh(context)
    }
}
