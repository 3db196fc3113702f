package app.flashsale;

import app.customer.CustomerForm;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless parser, reached only through the shared factory field.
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
                        flashSale.setFlashSaleTitle(data.optJSONObject(0).optString("FlashSaleTitle"));
                        flashSale.setFlashSaleImage(data.optJSONObject(0).optString("FlashSaleImage"));
                        flashSale.setStartDate(data.optJSONObject(0).optString("StartDate"));
                        flashSale.setEndDate(data.optJSONObject(0).optString("EndDate"));
                        flashSale.setIsSaleActive(data.optJSONObject(0).optString("IsSaleActive"));
                        String timerTime = data.optJSONObject(0).optString("timerTime");
                        flashSale.setTimerTime(timerTime);
                        String imageUrl = data.optJSONObject(0).optString("APPFlashSaleImageURL");
                        flashSale.setAppFlashSaleImageUrl(imageUrl);
                        String expireImageUrl = data.optJSONObject(0).optString("APPFlashSaleExpireImageURL");
                        flashSale.setAppFlashSaleExpireImageUrl(expireImageUrl);
                        String actionUrl = data.optJSONObject(0).optString("FlashSaleActionURL");
                        flashSale.setFlashSaleActionUrl(actionUrl);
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
