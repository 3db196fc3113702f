/*
 * Declares the request operations callers can start, each keyed by a tag string so that results
 * can be matched to their requests.
 */
package app.config;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface HttpRequestService {

     void postJsonRequest(String tag, String requestURL, Map<String, String> postParams, JSONObject jsonObject);

     void getRequest(String requestTag,String url);

     /**
      * arrayName is the form field name that every file in imagePath is attached under.
      */
     void uploadFiles(String tag,String requestURL,String arrayName,List<String> imagePath);

     void uploadFilesWithInvoice(String tag,String requestURL,String arrayName,List<String> imagePath,String invoiceId);

     void postParamsRequest(String tag, String requestURL, Map<String, String> postParams);

     void postFormRequest(String tag, String requestURL, Map<String, String> postParams);
}
