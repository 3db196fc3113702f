package app.sale;

import android.content.Context;

import app.order.ProductInfo;

import java.util.Map;

public interface ProductPresenter {
     void fetchOtcProducts(Context c, String url);
     /**
      * Sends a request for a product to the server.
      */
     void  insertProductRequest(Context c, ProductInfo p);
     void fetchMedProducts(Context context, String url);
     void fetchSaleProducts(Context context, Map<String,String> param);
}
