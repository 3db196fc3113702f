/*
 * Turns JSON response strings from the sales-return flow into model objects, string lists and
 * string maps. Most methods walk from ResponseData to data to a named array or field. At each
 * missing level they substitute an empty JSONObject or JSONArray, so absent data simply yields an
 * empty result. Every method catches any Exception, prints its stack trace and returns whatever it
 * had collected, so a malformed element partway through an array leaves a partial list instead of
 * failing. Callers use the INSTANCE singleton, except for parseReturnOrders, which is static.
 */
package app.returns.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LogUtil;

import app.model2.OrderAddress;
import app.salesreturn.ReturnItemData;
import app.salesreturn.ReturnNote;
import app.salesreturn.SalesReturnItem;
import app.salesreturn.SalesReturnOrderItem;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ReturnResponseParser {
   /**
    * Assigned once, in the static initializer.
    */
   public static final ReturnResponseParser INSTANCE;

   /**
    * Maps each object's id to the reason code and its val to the reason text. If an element is not
    * an object, optJSONObject returns null and the next call throws; that ends the loop and keeps
    * the notes read so far.
    */
   private final List<ReturnNote> parseKeyValues(JSONArray array) {
      ArrayList<ReturnNote> people = new ArrayList<>();

      try {
         if (array.length() > 0) {
            int i = array.length();

            for(int index = 0; index < i; ++index) {
               ReturnNote data = new ReturnNote();
               data.setReasonCode(array.optJSONObject(index).optString("id"));
               data.setReasonText(array.optJSONObject(index).optString("val"));
               people.add(data);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return people;
   }

   /**
    * Builds each entry in ResponseData.data with the SalesReturnItem JSON constructor.
    * getJSONObject throws on an element that is not an object, so parsing stops there and earlier
    * items are kept. Because the method is static, it needs no INSTANCE.
    */
   public static final List<SalesReturnItem> parseReturnOrders(String jsonInput) {
      Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
      List<SalesReturnItem> items = new ArrayList<>();

      try {
         JSONObject json = new JSONObject(jsonInput);
         JSONObject jsonOrderArray = json.optJSONObject("ResponseData");
         if (jsonOrderArray == null) {
            jsonOrderArray = new JSONObject();
         }

         JSONArray jsonArray = jsonOrderArray.optJSONArray("data");
         if (jsonArray == null) {
            jsonArray = new JSONArray();
         }

         if (jsonArray.length() > 0) {
            int i = jsonArray.length();

            for(int index = 0; index < i; ++index) {
               JSONObject jsonObject = jsonArray.getJSONObject(index);
               Intrinsics.checkNotNullExpressionValue(jsonObject, "jsonArray.getJSONObject(i)");
               items.add(new SalesReturnItem(jsonObject));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Unlike the other list readers, this expects a bare top-level JSON array, not an object
    * wrapped in ResponseData. optString turns non-string elements into text, so a number 12
    * becomes "12". Each id is also written to the error log.
    */
   public final List<String> parseFullImageIds(String response) {
      Intrinsics.checkNotNullParameter(response, "response");
      List<String> items = new ArrayList<>();

      try {
         JSONArray array = new JSONArray(response);
         if (array.length() > 0) {
            int i = array.length();

            for(int index = 0; index < i; ++index) {
               LogUtil.logError("getFullImageUploadingIds " + array.optString(index));
               String id = array.optString(index);
               Intrinsics.checkNotNullExpressionValue(id, "array.optString(i)");
               items.add(id);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Reads the strings in ResponseData.data.SR_reason_id_for_image; any missing level yields an
    * empty list.
    */
   public final List<String> parseImageIds(String response) {
      Intrinsics.checkNotNullParameter(response, "response");
      List<String> items = new ArrayList<>();

      try {
         JSONObject json = new JSONObject(response);
         JSONObject orderData = json.optJSONObject("ResponseData");
         JSONObject array = orderData != null ? orderData.optJSONObject("data") : null;
         if (array == null) {
            array = new JSONObject();
         }

         JSONArray imgArray = array.optJSONArray("SR_reason_id_for_image");
         if (imgArray == null) {
            imgArray = new JSONArray();
         }

         if (imgArray.length() > 0) {
            int i = imgArray.length();

            for(int index = 0; index < i; ++index) {
               LogUtil.logError("getImageUploadingIds " + imgArray.optString(index));
               String id = imgArray.optString(index);
               Intrinsics.checkNotNullExpressionValue(id, "array.optString(i)");
               items.add(id);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Same walk as parseImageIds, but over ResponseData.data.Restriction_List_sr_reason_normal.
    */
   public final List<String> parseRestrictionIds(String response) {
      Intrinsics.checkNotNullParameter(response, "response");
      List<String> items = new ArrayList<>();

      try {
         JSONObject json = new JSONObject(response);
         JSONObject orderData = json.optJSONObject("ResponseData");
         JSONObject array = orderData != null ? orderData.optJSONObject("data") : null;
         if (array == null) {
            array = new JSONObject();
         }

         JSONArray restrictionArray = array.optJSONArray("Restriction_List_sr_reason_normal");
         if (restrictionArray == null) {
            restrictionArray = new JSONArray();
         }

         if (restrictionArray.length() > 0) {
            int i = restrictionArray.length();

            for(int index = 0; index < i; ++index) {
               LogUtil.logError("getReturnAmountExemptIds " + restrictionArray.optString(index));
               String id = restrictionArray.optString(index);
               Intrinsics.checkNotNullExpressionValue(id, "array.optString(i)");
               items.add(id);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Same shape as parseReturnOrders, but builds SalesReturnOrderItem objects from
    * ResponseData.data.
    */
   public final List<SalesReturnOrderItem> parseReturnInvoices(String jsonInput) {
      Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
      ArrayList<SalesReturnOrderItem> invoices = new ArrayList<>();

      try {
         JSONObject orderJSONObject = new JSONObject(jsonInput);
         JSONObject json = orderJSONObject.optJSONObject("ResponseData");
         if (json == null) {
            json = new JSONObject();
         }

         JSONArray jsonArray = json.optJSONArray("data");
         if (jsonArray == null) {
            jsonArray = new JSONArray();
         }

         if (jsonArray.length() > 0) {
            int i = jsonArray.length();

            for(int index = 0; index < i; ++index) {
               JSONObject jsonObject = jsonArray.getJSONObject(index);
               Intrinsics.checkNotNullExpressionValue(jsonObject, "jsonArray.getJSONObject(i)");
               invoices.add(new SalesReturnOrderItem(jsonObject));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return invoices;
   }

   /**
    * Reads ResponseData.data.StatusList. Each entry's id is stored through setName and its val
    * through setEmail on an OrderAddress, so readers of this list must use that same pairing.
    */
   public final ArrayList<OrderAddress> parseStatusList(String jsonInput) {
      Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
      ArrayList<OrderAddress> statuses = new ArrayList<>();

      try {
         JSONObject orderJSONObject = new JSONObject(jsonInput);
         JSONObject json = orderJSONObject.optJSONObject("ResponseData");
         JSONObject statusObject = json != null ? json.optJSONObject("data") : null;
         if (statusObject == null) {
            statusObject = new JSONObject();
         }

         JSONArray statusArray = statusObject.optJSONArray("StatusList");
         if (statusArray == null) {
            statusArray = new JSONArray();
         }

         if (statusArray.length() > 0) {
            int i = statusArray.length();

            for(int index = 0; index < i; ++index) {
               OrderAddress status = new OrderAddress();
               status.setName(statusArray.optJSONObject(index).optString("id"));
               status.setEmail(statusArray.optJSONObject(index).optString("val"));
               statuses.add(status);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return statuses;
   }

   /**
    * Returns "0" when the response cannot be parsed or has no Other entries.
    */
   public final String parseFullSalesReturnFlag(String response) {
      Intrinsics.checkNotNullParameter(response, "response");
      String isEligbile = "0";

      try {
         JSONObject json = new JSONObject(response);
         JSONObject orderData = json.optJSONObject("ResponseData");
         JSONObject array = orderData != null ? orderData.optJSONObject("data") : null;
         if (array == null) {
            array = new JSONObject();
         }

         JSONArray otherArray = array.optJSONArray("Other");
         if (otherArray == null) {
            otherArray = new JSONArray();
         }

         if (otherArray.length() > 0) {
            int i = otherArray.length();

            // The value of the last entry is kept.
            for(int index = 0; index < i; ++index) {
               // An entry without the key still overwrites the flag with optString's empty
               // fallback. For example, with entries [{"IsEligibleForFullSalesReturn":"1"}, {}]
               // the result is empty, not "1". An element that is not an object throws here, and
               // the value read before it is kept.
               JSONObject oJsonObject = otherArray.optJSONObject(index);
               String flag = oJsonObject.optString("IsEligibleForFullSalesReturn");
               Intrinsics.checkNotNullExpressionValue(flag, "array.optJSONObject(i).o…gibleForFullSalesReturn\")");
               isEligbile = flag;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return isEligbile;
   }

   /**
    * Reads the products under ResponseData.data.data. Each JSON key goes into the setter on its
    * own line, whatever that setter is called: DisplayName into setProductId, InvoiceId into
    * setItemName, MRP into setState, ReasonList into setOrderNo, and so on. Readers of
    * ReturnItemData must use this same pairing.
    */
   public final List<ReturnItemData> parseReturnProducts(String response) {
      Intrinsics.checkNotNullParameter(response, "response");
      List<ReturnItemData> items = new ArrayList<>();

      try {
         JSONObject json = new JSONObject(response);
         JSONObject orderData = json.optJSONObject("ResponseData");
         JSONObject array = orderData != null ? orderData.optJSONObject("data") : null;
         if (array == null) {
            array = new JSONObject();
         }

         JSONArray jsonOrderArray = array.optJSONArray("data");
         if (jsonOrderArray == null) {
            jsonOrderArray = new JSONArray();
         }

         if (jsonOrderArray.length() > 0) {
            int i = jsonOrderArray.length();

            for(int index = 0; index < i; ++index) {
               ReturnItemData oData = new ReturnItemData();
               oData.setProductId(jsonOrderArray.optJSONObject(index).optString("DisplayName"));
               oData.setItemName(jsonOrderArray.optJSONObject(index).optString("InvoiceId"));
               oData.setBrand(jsonOrderArray.optJSONObject(index).optString("InvoiceItemId"));
               String mrp = jsonOrderArray.optJSONObject(index).optString("MRP");
               Intrinsics.checkNotNullExpressionValue(mrp, "array.optJSONObject(i).optString(\"MRP\")");
               oData.setState(mrp);
               oData.setMessage(jsonOrderArray.optJSONObject(index).optString("BatchNo"));
               // optInt falls back to 0 when a quantity is missing or not numeric.
               oData.setQuantity(jsonOrderArray.optJSONObject(index).optInt("OrderedQuantity"));
               oData.setUnitCount(jsonOrderArray.optJSONObject(index).optInt("SalesReturnQty"));
               oData.setTotalCount(jsonOrderArray.optJSONObject(index).optInt("PrevReturnedQty"));
               oData.setOrderNo(jsonOrderArray.optJSONObject(index).optString("ReasonList"));
               oData.setTitle(jsonOrderArray.optJSONObject(index).optString("IsNonReturnable"));
               oData.setSerial(jsonOrderArray.optJSONObject(index).optString("CanReturnReason"));
               oData.setTime(jsonOrderArray.optJSONObject(index).optString("CanReturnReasonShow"));
               oData.setPrice(jsonOrderArray.optJSONObject(index).optString("NotEligibleReason"));
               oData.setImageUrl(jsonOrderArray.optJSONObject(index).optString("NotEligibleReasonCustomVal"));
               oData.setThumbnailUrl(jsonOrderArray.optJSONObject(index).optString("IsEligibleForReturn"));
               oData.setStatus(jsonOrderArray.optJSONObject(index).optString("ExpiryDate"));
               oData.setRemark(jsonOrderArray.optJSONObject(index).optString("PurchaseInvNo"));
               oData.setComment(jsonOrderArray.optJSONObject(index).optString("OrderId"));
               oData.setReason(jsonOrderArray.optJSONObject(index).optString("ClosedQuantity"));
               // A missing reason list becomes empty. parseKeyValues catches its own failures, so
               // a bad reason list never drops the product itself.
               JSONArray itemsArray = jsonOrderArray.optJSONObject(index).optJSONArray("ReturnReasonList");
               if (itemsArray == null) {
                  itemsArray = new JSONArray();
               }

               oData.setItems(INSTANCE.parseKeyValues(itemsArray));
               items.add(oData);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Same id/val mapping as parseKeyValues, but for a response that is itself a top-level JSON
    * array.
    */
   public final ArrayList<ReturnNote> parseKeyValueItems(String jsonInput) {
      Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
      ArrayList<ReturnNote> items = new ArrayList<>();

      try {
         JSONArray array = new JSONArray(jsonInput);
         if (array.length() > 0) {
            items = new ArrayList<>();
            int i = array.length();

            for(int index = 0; index < i; ++index) {
               ReturnNote orderItem = new ReturnNote();
               orderItem.setReasonCode(array.optJSONObject(index).optString("id"));
               orderItem.setReasonText(array.optJSONObject(index).optString("val"));
               items.add(orderItem);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Reads data.file_name directly from the root, skipping the ResponseData level the other
    * methods use. If the response cannot be parsed, the result is an empty string.
    */
   public final String parseFileName(String response) {
      String fileName = "";
      Intrinsics.checkNotNullParameter(response, "response");

      try {
         JSONObject json = new JSONObject(response);
         JSONObject jsonOrderArray = json.optJSONObject("data");
         if (jsonOrderArray == null) {
            jsonOrderArray = new JSONObject();
         }

         String name = jsonOrderArray.optString("file_name");
         if (name != null) {
            fileName = name;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return fileName;
   }

   /**
    * Adds IsCourierPick and IsReversPickAvl only when ResponseData.data is an object, so callers
    * get either both keys or an empty map. A key missing from the JSON still appears, holding
    * optString's empty fallback.
    */
   public final Map<String, String> parseCourierFlags(String jsonInput) {
      Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
      Map<String, String> items = new HashMap<>();

      try {
         JSONObject json = new JSONObject(jsonInput);
         JSONObject orderJSONObject = json.optJSONObject("ResponseData");
         JSONObject statusObject = orderJSONObject != null ? orderJSONObject.optJSONObject("data") : null;
         if (statusObject != null) {
            String courierPick = statusObject.optString("IsCourierPick");
            Intrinsics.checkNotNullExpressionValue(courierPick, "jsonOrderArray.optString(\"IsCourierPick\")");
            items.put("IsCourierPick", courierPick);
            String reversePick = statusObject.optString("IsReversPickAvl");
            Intrinsics.checkNotNullExpressionValue(reversePick, "jsonOrderArray.optString(\"IsReversPickAvl\")");
            items.put("IsReversPickAvl", reversePick);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return items;
   }

   /**
    * Copies four values under their JSON names, and stores the allowed return percent under
    * AllowedReturnPrcnt instead of its JSON name. As with parseCourierFlags, the map stays empty
    * unless ResponseData.data is an object.
    */
   public final Map<String, String> parseReturnSettings(String jsonInput) {
      Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
      Map<String, String> settings = new HashMap<>();

      try {
         JSONObject json = new JSONObject(jsonInput);
         JSONObject orderData = json.optJSONObject("ResponseData");
         JSONObject items = orderData != null ? orderData.optJSONObject("data") : null;
         if (items != null) {
            String retPer = items.optString("ReturnPct");
            Intrinsics.checkNotNullExpressionValue(retPer, "jsonOrderArray.optString(\"ReturnPct\")");
            settings.put("ReturnPct", retPer);
            String resMsg = items.optString("resMsg");
            Intrinsics.checkNotNullExpressionValue(resMsg, "jsonOrderArray.optString(\"resMsg\")");
            settings.put("resMsg", resMsg);
            String isMsgShow = items.optString("isMsgShow");
            Intrinsics.checkNotNullExpressionValue(isMsgShow, "jsonOrderArray.optString(\"isMsgShow\")");
            settings.put("isMsgShow", isMsgShow);
            String returnableVal = items.optString("ReturnableVal");
            Intrinsics.checkNotNullExpressionValue(returnableVal, "jsonOrderArray.optString(\"ReturnableVal\")");
            settings.put("ReturnableVal", returnableVal);
            // The fallback "4" applies only when the key is absent; a key that is present keeps
            // its optString value, even an empty one.
            String allowedReturnPrcnt = items.has("SALES_RETURN_ALLOWED_PERCENT_RESTRICTION") ? items.optString("SALES_RETURN_ALLOWED_PERCENT_RESTRICTION") : "4";
            Intrinsics.checkNotNullExpressionValue(allowedReturnPrcnt, "if(jsonOrderArray.has(\"S\u2026NT_RESTRICTION\") else \"4\"");
            settings.put("AllowedReturnPrcnt", allowedReturnPrcnt);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return settings;
   }

   private ReturnResponseParser() {
   }

   static {
      // Creates the single instance when the class is first loaded.
      ReturnResponseParser parser = new ReturnResponseParser();
      INSTANCE = parser;
   }
}
