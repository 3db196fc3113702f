package app.flashsale;

import app.customer.CustomerForm;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless parser, reached only through the shared factory field. The sale is carried in a
 * CustomerForm, field for field: title as customerId, image as customerName, start and end dates
 * as mobile and email, the status as gstin, the timer seconds as sortOrder, the upcoming and
 * expired images as city and address, the action URL as state.
 */
public final class FlashSaleParser {
    @NotNull
    public static final app.flashsale.FlashSaleParser.Factory factory = new app.flashsale.FlashSaleParser.Factory();

    public static final class Factory {
        /**
         * Private, so the static field is the only instance.
         */
        private Factory() {
            super();
        }

        /**
         * Reads only the first element of ResponseData.data; missing fields become empty strings
         * through optString. Returns null for unparseable JSON, missing ResponseData, or an absent
         * or empty data array. A first element that is not an object throws inside the try, so
         * that also gives null.
         */
        public final CustomerForm parseFlashSale(String response) {
            CustomerForm flashSale = new CustomerForm();
            try {
                JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
                if (responseData != null) {
                    JSONArray data = responseData.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        flashSale.setCustomerId(data.optJSONObject(0).optString("FlashSaleTitle"));
                        flashSale.setCustomerName(data.optJSONObject(0).optString("FlashSaleImage"));
                        flashSale.setMobile(data.optJSONObject(0).optString("StartDate"));
                        flashSale.setEmail(data.optJSONObject(0).optString("EndDate"));
                        flashSale.setGstin(data.optJSONObject(0).optString("IsSaleActive"));
                        String timerTime = data.optJSONObject(0).optString("timerTime");
                        flashSale.setSortOrder(timerTime);
                        String imageUrl = data.optJSONObject(0).optString("APPFlashSaleImageURL");
                        flashSale.setCity(imageUrl);
                        String expireImageUrl = data.optJSONObject(0).optString("APPFlashSaleExpireImageURL");
                        flashSale.setAddress(expireImageUrl);
                        String actionUrl = data.optJSONObject(0).optString("FlashSaleActionURL");
                        flashSale.setState(actionUrl);
                        return flashSale;
                    }
                }
            } catch (Exception e) {
                // Errors are printed and end in the null return below.
                e.printStackTrace();
            }
            return null;
        }
    }
}
