/*
 * Drives the shared CartManager singleton under Robolectric and records each listener callback as
 * a text line of label, row count and total. setUp clears the cart before adding the listener, so
 * rows left by an earlier test are gone and the clear's own callback never lands in events.
 * tearDown removes the listener so the singleton keeps none from a finished test.
 */
package app.cart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.order.ProductInfo;

/** The local cart keeps one row per product, and its listeners see the count and total after each change. */
@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> events = new ArrayList<>();
    private CartManager cart;

    private final CartUpdateListener listener = new CartUpdateListener() {
        @Override
        public void onPriceUpdated(int count, float total) {
            // The labels name the cart call each callback answers in these tests, not the callback
            // itself: removeItem reaches onPriceUpdated and clearCart reaches onItemRemoved.
            events.add("removed " + count + " " + total);
        }

        @Override
        public void onQuantityUpdated(int count, float total) {
            events.add("changed " + count + " " + total);
        }

        @Override
        public void onItemRemoved(int count, float total) {
            events.add("cleared " + count + " " + total);
        }
    };

    @Before
    public void setUp() {
        cart = CartManager.Companion.getInstance();
        cart.clearCart(context);
        cart.addListener(listener);
    }

    @After
    public void tearDown() {
        cart.removeListener(listener);
    }

    private static ProductInfo product(String id, String price, int quantity) {
        ProductInfo product = new ProductInfo();
        product.setProductId(id);
        product.setPrescriptionOtc("O");
        product.setOfferPriceText(price);
        product.setItemQuantity(quantity);
        return product;
    }

    @Test
    public void addingAndUpdatingKeepOneRowPerProduct() {
        cart.addItem(context, product("11", "12.5", 2));
        cart.addItem(context, product("12", "10", 1));
        // updateItem replaces product 11's quantity instead of adding a row: 3 × 12.5 + 1 × 10 =
        // 47.5. getTotalItemCount counts rows, so it gives 2, not 4 units.
        cart.updateItem(context, product("11", "12.5", 3));

        assertEquals(2, cart.getTotalItemCount(context));
        assertEquals(3, cart.getProductCount(context, "11"));
        assertEquals(47.5f, cart.getCartTotal(context), 0.001f);
        assertEquals("changed 2 47.5", events.get(events.size() - 1));
    }

    @Test
    public void zeroQuantityIsIgnoredAndRemovalIsReported() {
        cart.addItem(context, product("11", "12.5", 2));
        // A zero-quantity add is dropped, so the row count stays 1 and product 13 reports 0.
        cart.addItem(context, product("13", "9", 0));
        assertEquals(1, cart.getTotalItemCount(context));
        assertEquals(0, cart.getProductCount(context, "13"));

        cart.removeItem(context, "11");
        // Removing the only row reports count 0 and total 0.0, a float printed with its decimal.
        assertEquals("removed 0 0.0", events.get(events.size() - 1));

        cart.addItem(context, product("12", "10", 1));
        cart.clearCart(context);
        assertEquals("cleared 0 0.0", events.get(events.size() - 1));
        assertEquals(0, cart.getTotalItemCount(context));
    }

    @Test
    public void cartFromServerKeepsDisplayName() {
        // DisplayName and ProductName differ, so the assertion shows which one the parsed product
        // keeps; the quantities arrive as JSON strings.
        String body = "{\"ResponseData\":{\"data\":{\"cart_listing\":{\"items\":[{\"ProductId\":\"11\","
                + "\"DisplayName\":\"Dolo 650 Tablet\",\"ProductName\":\"DOLO 650\",\"PrescriptionOTC\":\"O\","
                + "\"OfferPrice\":\"12.5\",\"BBMinQty\":\"1\",\"ItemQuantity\":\"2\",\"FreeQty\":\"0\"}]}}}}";

        cart.addItems(context, app.api.parser2.ResponseParser.instance.parseCartProducts(body));
        assertEquals("Dolo 650 Tablet", cart.getAllItems(context).get(0).getProductDisplayName());
    }
}
