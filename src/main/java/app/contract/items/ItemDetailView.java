package app.contract.items;

import java.util.ArrayList;
import java.util.List;

import app.order.KeyValue;
import app.order.ProductInfo;

/**
 * Displays a titled list of products with related entries.
 */
public interface ItemDetailView {
	
	   void showTitle(String value);
	   
	   void showList(List<? extends ProductInfo> items);
	    
	   /**
	    * Requires an ArrayList, not just any List, so callers must pass that concrete type.
	    */
	   void showRelated(ArrayList<KeyValue> related);
	   
	   void showMessage(String message);

       void showProgress();
	   
	   void hideProgress();
}
