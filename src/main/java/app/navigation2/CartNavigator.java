/*
 * Starts the cart screen or the deals screen from a Context, through the singleton Companion
 * exposed as COMPANION.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;

import com.ralrerix.cart.ui.activity.RSCartActivityV2;
import com.ralrerix.product_listing.deal.activity.DealsActivity;

public interface CartNavigator {

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final void openCart(Context context)
        {
            Intent i = new Intent(context, RSCartActivityV2.class);
            context.startActivity(i);
        }

        /**
         * Passes title under the extra key TITLE and fromCart under from_cart; both are strings,
         * so DealsActivity must read them as string extras.
         */
        public final void openDeals(Context context,String title,String fromCart)
        {
            Intent grid = new Intent(context, DealsActivity.class);
            grid.putExtra("TITLE", title);
            grid.putExtra("from_cart", fromCart);
            context.startActivity(grid);
        }
    }

}
