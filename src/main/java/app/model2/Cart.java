/*
 * Holds a cart's summary strings and express flag, fixed at construction, plus a list of inner
 * NavigationChild entries attached later through setItems. The same object also serves as a drawer
 * menu group: getActionUrl returns itemsSummary, and each NavigationChild returns key as its title
 * and label as its action URL. NavigationChild is a non-static inner class, so each one has to be
 * created from an existing Cart instance.
 */
package app.model2;

import java.util.List;

public class Cart {

    /**
     * The constructor does not fill this list, so getItems returns null until setItems has run.
     */
    List<Cart.NavigationChild> items;
        private final String total, itemsSummary, currency, coupon;

    boolean express;

        /**
         * Parameter order differs from field order: currency, itemsSummary, total, express,
         * coupon. Swapping two of the string arguments still compiles.
         */
        public Cart(String currency, String itemsSummary, String total, boolean express,String coupon) {
            this.currency = currency;
            this.itemsSummary = itemsSummary;
            this.total = total;
            this.express = express;
            this.coupon = coupon;
        }

        public String getItemsSummary() {
            return itemsSummary;
        }

        public List<NavigationChild> getItems() {
            return items;
        }

        public String getTotal() {
            return total;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCoupon() {
            return coupon;
        }

        public boolean isExpress() {
            return express;
        }

        public void setItems(List<Cart.NavigationChild> items) {
            this.items = items;
        }

        public class NavigationChild {

            String key, label,url,icon;


            public NavigationChild(String key, String label, String url, String icon) {
                this.key = key;
                this.label = label;
                this.url = url;
                this.icon = icon;
            }


            public String getLabel() {
                return label;
            }

            public String getKey() {
                return key;
            }

            public String getIcon() {
                return icon;
            }

            // The menu entry as the drawer reads it: key holds its title, label its action URL.
            public String getTitle() {
                return key;
            }

            public String getActionUrl() {
                return label;
            }
        }

        // The menu group as the drawer reads it: itemsSummary holds its action URL.
        public String getActionUrl() {
            return itemsSummary;
        }

}
