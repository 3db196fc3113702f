/*
 * Resolves per-user values and builds the parameter maps sent with network requests. Most
 * resolvers read the user and the child user from SessionManager. They prefer the child user's
 * field when AppUtils.hasValue accepts it, then the user's field. Location fields then fall back
 * to a value stored through LocationPrefs, and finally to a fixed default. buildRequestParams and
 * buildCommonParams fill the same device keys from DeviceInfo and NetworkUtils and the same three
 * location keys; they differ only in when the encoded user id is added. The one-line getters at
 * the end forward to these resolvers under other names.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import connectivity.NetworkUtils;
import app.location.LocationPrefs;
import app.prefs.PreferenceManager2;
import app.session.SessionManager;
import app.state.OrderRecord;

/**
 * Global constants and helper methods for API parameters, merchant info,
 * payment type resolution, and SDK versioning.
 */
public final class AppConstants {

  /**
   * Shared instance; the constructor is private and every member is static, so callers reach
   * everything through the class itself.
   */
  public static final AppConstants instance = new AppConstants();

  /**
   * None of these fields is final, so any code can reassign them. ACTION_URL, ARG_DATA and
   * DOSAGE_IMAGE_PRODUCT_TYPE copy their values once when the class is initialised and do not
   * follow a later reassignment.
   */
  public static String merchantInfoKey = "FREECHARGE_MERCHANT_INFO";
  public static String transactionCompleteAction = "TRANSACTION_COMPLETE";
  public static String pTypeCode = "P";
  public static String oTypeCode = "O";
  public static String mTypeCode = "M";
  public static String navigateAction = "navigate";
  public static int defaultStatus = 1;
  public static String actionUrlKey = "ACTION_URL";
  public static String actionUrlSourceKey = "ACTION_URL_SOURCE";
  public static String appRatingAction = "RS_APP_RATING";
  public static String changePasswordAction = "RS_CHANGE_PASSWORD";
  public static String paytmName = "Paytm";
  public static String statusKey = "STATUS";
  public static String txnSuccessKey = "TXN_SUCCESS";
  public static String txStatusKey = "txStatus";
  public static String successValue = "SUCCESS";
  // Extras of the HOME_SCREEN_BROAD_CAST intent, read back under actionUrlKey/actionUrlSourceKey.
  public static String ACTION_URL = actionUrlKey;
  public static String ARG_DATA = actionUrlSourceKey;
  /** Products of this type without an image are shown with their dosage-form image. */
  public static String DOSAGE_IMAGE_PRODUCT_TYPE = pTypeCode;

  private AppConstants() {}

  public static String getSdkVersion() {
    return "6.6";
  }

  /**
   * Resolves the group id from getBbGroupId. A child user's id wins when hasValue accepts it.
   * Otherwise the user's id is returned whenever it is non-null, without the hasValue check, so a
   * blank user value ends the search. Only a null value or no user reaches the stored selected
   * group id, and then "2". Example: child id "", no user, nothing stored gives "2".
   */
  public static String getPaymentType(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getBbGroupId() : null)) {
      if (childUser != null) {
        value = childUser.getBbGroupId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getBbGroupId();
        if (value != null) {
          return value;
        }
      }
      // The stored selected group is read twice, once to test it and once to return it; "2" is
      // used when it has no value.
      return AppUtils.hasValue(PreferenceManager2.INSTANCE.getSelectedGroupId(context))
          ? PreferenceManager2.INSTANCE.getSelectedGroupId(context)
          : "2";
    }
  }

  /**
   * apppi is added only when a child user id is set, and it then carries the parent user id passed
   * through base64Encode, not the child id. With no child user, the key is absent from the map.
   */
  public static Map<String, String> buildRequestParams(Context context) {
    // A raw HashMap is returned as Map<String, String>. Every value put is a String, and ints are
    // turned into text with + "".
    HashMap params = new HashMap();
    if (AppUtils.hasValue(SessionManager.INSTANCE.getChildUserId())) {
      String encodedUserId = AppUtils.base64Encode(SessionManager.INSTANCE.getUserId());
      // A null from base64Encode is stored as "", so the key is present whenever this branch runs.
      params.put("apppi", encodedUserId != null ? encodedUserId : "");
    }

    params.put("AppType", "N");
    params.put("AppVersion", DeviceInfo.getVersionName(context));
    params.put("AppVersionCode", DeviceInfo.getVersionCode(context) + "");
    params.put("DeviceId", DeviceInfo.getAndroidId(context));
    DeviceInfo deviceInfo = DeviceInfo.instance;
    // Density, height, name and OS come through the instance, while version, id and width are
    // static methods of DeviceInfo.
    params.put("DeviceDensity", deviceInfo.getDensityDpi(context));
    params.put("DeviceDensityType", deviceInfo.getDensityBucket(context));
    params.put("DeviceHeight", deviceInfo.getScreenHeight(context) + "");
    params.put("DeviceWidth", DeviceInfo.getScreenWidth(context) + "");
    params.put("DeviceName", deviceInfo.getDeviceName());
    params.put("DeviceOsInfo", deviceInfo.getOsVersion());
    // The key is spelled NetworkIfo; changing the spelling changes the key the map carries.
    params.put("NetworkIfo", NetworkUtils.INSTANCE.getNetworkInfo(context));
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    // value is reused for pan_india, warehouseId and pincode. Each chain assigns it on every
    // branch before its put, so no earlier value carries over.
    String value;
    // pan_india order: child value, then user value, then the stored "PanIndia" location value,
    // then "0". Example: child value empty and user value "1" gives "1".
    if (AppUtils.hasValue(childUser != null ? childUser.getIsPanIndiaDeliver() : null)) {
      value = childUser != null ? childUser.getIsPanIndiaDeliver() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(user != null ? user.getIsPanIndiaDeliver() : null)) {
      value = user != null ? user.getIsPanIndiaDeliver() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = AppUtils.hasValue(LocationPrefs.getLocationValue(context, "PanIndia"))
          ? LocationPrefs.getLocationValue(context, "PanIndia")
          : "0";
    }

    params.put("pan_india", value);
    // warehouseId follows the same order, with "1" when nothing is found.
    if (AppUtils.hasValue(childUser != null ? childUser.getWarehouseId() : null)) {
      value = childUser != null ? childUser.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(user != null ? user.getWarehouseId() : null)) {
      value = user != null ? user.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = AppUtils.hasValue(LocationPrefs.getLocationValue(context, "WarehouseId"))
          ? LocationPrefs.getLocationValue(context, "WarehouseId")
          : "1";
    }

    params.put("warehouseId", value);
    // pincode has no non-empty default, so with no child, user or stored value the map carries "".
    if (AppUtils.hasValue(childUser != null ? childUser.getPinCode() : null)) {
      value = childUser != null ? childUser.getPinCode() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(user != null ? user.getPinCode() : null)) {
      value = user != null ? user.getPinCode() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(LocationPrefs.getLocationValue(context, "Pincode"))) {
      value = LocationPrefs.getLocationValue(context, "Pincode");
    } else {
      value = "";
    }

    params.put("pincode", value);
    return params;
  }

  /**
   * Builds the same map as buildRequestParams, except that apppi is always present. It holds the
   * encoded user id, or "" when encoding yields null, whether or not a child user is set. The two
   * bodies are copies, so a key added or renamed in one must be changed in the other.
   */
  public static Map<String, String> buildCommonParams(Context context) {
    HashMap params = new HashMap();
    String encodedUserId = AppUtils.base64Encode(SessionManager.INSTANCE.getUserId());
    params.put("apppi", encodedUserId != null ? encodedUserId : "");
    params.put("AppType", "N");
    params.put("AppVersion", DeviceInfo.getVersionName(context));
    params.put("AppVersionCode", DeviceInfo.getVersionCode(context) + "");
    params.put("DeviceId", DeviceInfo.getAndroidId(context));
    DeviceInfo deviceInfo = DeviceInfo.instance;
    params.put("DeviceDensity", deviceInfo.getDensityDpi(context));
    params.put("DeviceDensityType", deviceInfo.getDensityBucket(context));
    params.put("DeviceHeight", deviceInfo.getScreenHeight(context) + "");
    params.put("DeviceWidth", DeviceInfo.getScreenWidth(context) + "");
    params.put("DeviceName", deviceInfo.getDeviceName());
    params.put("DeviceOsInfo", deviceInfo.getOsVersion());
    params.put("NetworkIfo", NetworkUtils.INSTANCE.getNetworkInfo(context));
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    // The three location chains below match buildRequestParams exactly: defaults "0", "1" and "".
    if (AppUtils.hasValue(childUser != null ? childUser.getIsPanIndiaDeliver() : null)) {
      value = childUser != null ? childUser.getIsPanIndiaDeliver() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(user != null ? user.getIsPanIndiaDeliver() : null)) {
      value = user != null ? user.getIsPanIndiaDeliver() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = AppUtils.hasValue(LocationPrefs.getLocationValue(context, "PanIndia"))
          ? LocationPrefs.getLocationValue(context, "PanIndia")
          : "0";
    }

    params.put("pan_india", value);
    if (AppUtils.hasValue(childUser != null ? childUser.getWarehouseId() : null)) {
      value = childUser != null ? childUser.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(user != null ? user.getWarehouseId() : null)) {
      value = user != null ? user.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = AppUtils.hasValue(LocationPrefs.getLocationValue(context, "WarehouseId"))
          ? LocationPrefs.getLocationValue(context, "WarehouseId")
          : "1";
    }

    params.put("warehouseId", value);
    if (AppUtils.hasValue(childUser != null ? childUser.getPinCode() : null)) {
      value = childUser != null ? childUser.getPinCode() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(user != null ? user.getPinCode() : null)) {
      value = user != null ? user.getPinCode() : null;
      if (value == null) {
        value = "";
      }
    } else if (AppUtils.hasValue(LocationPrefs.getLocationValue(context, "Pincode"))) {
      value = LocationPrefs.getLocationValue(context, "Pincode");
    } else {
      value = "";
    }

    params.put("pincode", value);
    return params;
  }

  /**
   * A non-blank user id per isBlankValue always gives "0". Only without one is the stored
   * IsGuestPTR value used, and "0" again when it has no value.
   */
  public static String getGuestPtrFlag(Context context) {
    return !AppUtils.isBlankValue(SessionManager.INSTANCE.getUserId())
        ? "0"
        : (AppUtils.hasValue(LocationPrefs.getLocationValue(context, "IsGuestPTR"))
            ? LocationPrefs.getLocationValue(context, "IsGuestPTR")
            : "0");
  }

  /**
   * Same chain as the pan_india parameter, returned directly: child value, user value, stored
   * "PanIndia", then "0".
   */
  public static String getPanIndia(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getIsPanIndiaDeliver() : null)) {
      if (childUser != null) {
        value = childUser.getIsPanIndiaDeliver();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else if (AppUtils.hasValue(user != null ? user.getIsPanIndiaDeliver() : null)) {
      if (user != null) {
        value = user.getIsPanIndiaDeliver();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      return AppUtils.hasValue(LocationPrefs.getLocationValue(context, "PanIndia"))
          ? LocationPrefs.getLocationValue(context, "PanIndia")
          : "0";
    }
  }

  /**
   * Same chain as the pincode parameter, ending in "" rather than a fixed code.
   */
  public static String getPincode(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getPinCode() : null)) {
      if (childUser != null) {
        value = childUser.getPinCode();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else if (AppUtils.hasValue(user != null ? user.getPinCode() : null)) {
      if (user != null) {
        value = user.getPinCode();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      return AppUtils.hasValue(LocationPrefs.getLocationValue(context, "Pincode"))
          ? LocationPrefs.getLocationValue(context, "Pincode")
          : "";
    }
  }

  /**
   * Returns the value of getEmailId: the child's when hasValue accepts it, else the user's
   * whenever it is non-null, else "". No stored location value is consulted.
   */
  public static String getCategoryId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getEmailId() : null)) {
      if (childUser != null) {
        value = childUser.getEmailId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getEmailId();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * Returns the value of getFName, choosing between child and user exactly as getCategoryId does.
   */
  public static String getStoreId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getFName() : null)) {
      if (childUser != null) {
        value = childUser.getFName();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getFName();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * A parent user id that hasValue rejects gives "" even when a child id is set. Otherwise the
   * child id wins when it has a value, else the parent id is returned. Example: user "u1" and
   * child "" gives "u1". Both ids are logged at error level on every call.
   */
  public static String getUserId(Context context) {
    String userId = SessionManager.INSTANCE.getUserId();
    String childUserId = SessionManager.INSTANCE.getChildUserId();
    LogUtil.logError("userId " + userId + " - " + childUserId);
    return !AppUtils.hasValue(userId)
        ? ""
        : (AppUtils.hasValue(childUserId)
            ? (childUserId != null ? childUserId : "")
            : (userId != null ? userId : ""));
  }

  /**
   * Child's customer name when it has a value, else the user's name when non-null, else "".
   */
  public static String getCustomerName(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getCustomerName() : null)) {
      if (childUser != null) {
        value = childUser.getCustomerName();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getCustomerName();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * Returns the mobile number from getMobileNo, with the same child-then-user choice.
   */
  public static String getCustomerPhone(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getMobileNo() : null)) {
      if (childUser != null) {
        value = childUser.getMobileNo();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getMobileNo();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * Same chain as the warehouseId parameter: child value, user value, stored "WarehouseId", then
   * "1".
   */
  public static String getWarehouseId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getWarehouseId() : null)) {
      if (childUser != null) {
        value = childUser.getWarehouseId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else if (AppUtils.hasValue(user != null ? user.getWarehouseId() : null)) {
      if (user != null) {
        value = user.getWarehouseId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      return AppUtils.hasValue(LocationPrefs.getLocationValue(context, "WarehouseId"))
          ? LocationPrefs.getLocationValue(context, "WarehouseId")
          : "1";
    }
  }

  /**
   * Returns the value of getIsPtrUser, child first when it has a value, else the user's when
   * non-null, else "".
   */
  public static String getOrderId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (AppUtils.hasValue(childUser != null ? childUser.getIsPtrUser() : null)) {
      if (childUser != null) {
        value = childUser.getIsPtrUser();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getIsPtrUser();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  // The resolutions above under the names that callers and the views they implement use: the
  // group id goes out as bbug/BBGroupId, the warehouse as wh and pan india as panindia.

  public static String getBbug(Context context) {
    return getPaymentType(context);
  }

  public static String getBuyerGroupId(Context context) {
    return getPaymentType(context);
  }

  public static String getGroupId(Context context) {
    return getPaymentType(context);
  }

  public static String getFilterQuery(Context context) {
    return getPaymentType(context);
  }

  public static String getWarehouse(Context context) {
    return getWarehouseId(context);
  }

  /**
   * Gives exactly getWarehouseId's result, including its "1" default.
   */
  public static String getAuthToken(Context context) {
    return getWarehouseId(context);
  }

  /**
   * Gives getPanIndia's result, defaulting to "0". The DeviceId entry in the request maps comes
   * from DeviceInfo.getAndroidId instead.
   */
  public static String getDeviceId(Context context) {
    return getPanIndia(context);
  }

  /**
   * Both email getters go through getCategoryId, which reads getEmailId.
   */
  public static String getEmailId(Context context) {
    return getCategoryId(context);
  }

  public static String getUserEmail(Context context) {
    return getCategoryId(context);
  }

  public static String getUserContact(Context context) {
    return getCustomerPhone(context);
  }

  public static String getCustUserId(Context context) {
    return getUserId(context);
  }

  /**
   * getCustUserId and this method both return getUserId's result, so each is "" when no parent
   * user id is set.
   */
  public static String getLoginToken(Context context) {
    return getUserId(context);
  }

  /**
   * toRequestParams, getBaseParams and getHeaders each build a fresh map through
   * buildRequestParams, so apppi appears only with a child user. getCommonParams alone always
   * carries it.
   */
  public static Map<String, String> toRequestParams(Context context) {
    return buildRequestParams(context);
  }

  public static Map<String, String> getBaseParams(Context context) {
    return buildRequestParams(context);
  }

  public static Map<String, String> getHeaders(Context context) {
    return buildRequestParams(context);
  }

  public static Map<String, String> getCommonParams(Context context) {
    return buildCommonParams(context);
  }
}
