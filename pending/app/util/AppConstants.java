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
   * All fields and methods are static, so this instance carries no data.
   */
  public static final AppConstants instance = new AppConstants();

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

  private AppConstants() {}

  public static String getSdkVersion() {
    return "6.6";
  }

  /**
   * The child user's payment type wins when it has a value. Otherwise the user's value is returned
   * whenever it is non-null, even if empty. Only a null user or null value falls through to the
   * selected group id, and to "2" when that has no value either.
   */
  public static String getPaymentType(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getPaymentType() : null)) {
      if (childUser != null) {
        value = childUser.getPaymentType();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getPaymentType();
        if (value != null) {
          return value;
        }
      }
      return StringUtils.hasValue(PreferenceManager2.INSTANCE.getSelectedGroupId(context))
          ? PreferenceManager2.INSTANCE.getSelectedGroupId(context)
          : "2";
    }
  }

  /**
   * Each of pan_india, warehouseId and pincode resolves child user, then user, then LocationPrefs,
   * then a default ("0", "1" and "" respectively). The same chains back getPanIndia,
   * getWarehouseId and getPincode, so change them together.
   */
  public static Map<String, String> buildRequestParams(Context context) {
    HashMap params = new HashMap();
    // apppi is added only when a child user id is set. It carries the encoded id from getUserId(),
    // not the child id.
    if (StringUtils.hasValue(SessionManager.INSTANCE.getChildUserId())) {
      String encodedUserId = StringUtils.base64Encode(SessionManager.INSTANCE.getUserId());
      params.put("apppi", encodedUserId != null ? encodedUserId : "");
    }

    params.put("AppType", "N");
    params.put("AppVersion", DeviceInfo.getVersionName(context));
    params.put("AppVersionCode", DeviceInfo.getVersionCode(context) + "");
    // May put a null value, since the Android id can be null and HashMap accepts it.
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
    // hasValue on the child's field picks the branch, so an empty child value falls through to the
    // user instead of being sent.
    if (StringUtils.hasValue(childUser != null ? childUser.getPanIndia() : null)) {
      value = childUser != null ? childUser.getPanIndia() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(user != null ? user.getPanIndia() : null)) {
      value = user != null ? user.getPanIndia() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = StringUtils.hasValue(LocationPrefs.getLocationValue(context, "PanIndia"))
          ? LocationPrefs.getLocationValue(context, "PanIndia")
          : "0";
    }

    params.put("pan_india", value);
    if (StringUtils.hasValue(childUser != null ? childUser.getWarehouseId() : null)) {
      value = childUser != null ? childUser.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(user != null ? user.getWarehouseId() : null)) {
      value = user != null ? user.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = StringUtils.hasValue(LocationPrefs.getLocationValue(context, "WarehouseId"))
          ? LocationPrefs.getLocationValue(context, "WarehouseId")
          : "1";
    }

    params.put("warehouseId", value);
    if (StringUtils.hasValue(childUser != null ? childUser.getPincode() : null)) {
      value = childUser != null ? childUser.getPincode() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(user != null ? user.getPincode() : null)) {
      value = user != null ? user.getPincode() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(LocationPrefs.getLocationValue(context, "Pincode"))) {
      value = LocationPrefs.getLocationValue(context, "Pincode");
    } else {
      value = "";
    }

    params.put("pincode", value);
    return params;
  }

  /**
   * Same parameters as buildRequestParams except apppi, which is always present here: the encoded
   * user id, or "" when encoding returns null.
   */
  public static Map<String, String> buildCommonParams(Context context) {
    HashMap params = new HashMap();
    String encodedUserId = StringUtils.base64Encode(SessionManager.INSTANCE.getUserId());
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
    if (StringUtils.hasValue(childUser != null ? childUser.getPanIndia() : null)) {
      value = childUser != null ? childUser.getPanIndia() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(user != null ? user.getPanIndia() : null)) {
      value = user != null ? user.getPanIndia() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = StringUtils.hasValue(LocationPrefs.getLocationValue(context, "PanIndia"))
          ? LocationPrefs.getLocationValue(context, "PanIndia")
          : "0";
    }

    params.put("pan_india", value);
    if (StringUtils.hasValue(childUser != null ? childUser.getWarehouseId() : null)) {
      value = childUser != null ? childUser.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(user != null ? user.getWarehouseId() : null)) {
      value = user != null ? user.getWarehouseId() : null;
      if (value == null) {
        value = "";
      }
    } else {
      value = StringUtils.hasValue(LocationPrefs.getLocationValue(context, "WarehouseId"))
          ? LocationPrefs.getLocationValue(context, "WarehouseId")
          : "1";
    }

    params.put("warehouseId", value);
    if (StringUtils.hasValue(childUser != null ? childUser.getPincode() : null)) {
      value = childUser != null ? childUser.getPincode() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(user != null ? user.getPincode() : null)) {
      value = user != null ? user.getPincode() : null;
      if (value == null) {
        value = "";
      }
    } else if (StringUtils.hasValue(LocationPrefs.getLocationValue(context, "Pincode"))) {
      value = LocationPrefs.getLocationValue(context, "Pincode");
    } else {
      value = "";
    }

    params.put("pincode", value);
    return params;
  }

  /**
   * With a user id that is not blank the flag is always "0". Otherwise it is the stored IsGuestPTR
   * value, or "0" when that has no value.
   */
  public static String getGuestPtrFlag(Context context) {
    return !StringUtils.isBlankValue(SessionManager.INSTANCE.getUserId())
        ? "0"
        : (StringUtils.hasValue(LocationPrefs.getLocationValue(context, "IsGuestPTR"))
            ? LocationPrefs.getLocationValue(context, "IsGuestPTR")
            : "0");
  }

  /**
   * Same chain as pan_india in the map builders: child, user, stored PanIndia, then "0".
   */
  public static String getPanIndia(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getPanIndia() : null)) {
      if (childUser != null) {
        value = childUser.getPanIndia();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else if (StringUtils.hasValue(user != null ? user.getPanIndia() : null)) {
      if (user != null) {
        value = user.getPanIndia();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      return StringUtils.hasValue(LocationPrefs.getLocationValue(context, "PanIndia"))
          ? LocationPrefs.getLocationValue(context, "PanIndia")
          : "0";
    }
  }

  /**
   * Like getPanIndia, but the last fallback is "" rather than a default code.
   */
  public static String getPincode(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getPincode() : null)) {
      if (childUser != null) {
        value = childUser.getPincode();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else if (StringUtils.hasValue(user != null ? user.getPincode() : null)) {
      if (user != null) {
        value = user.getPincode();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      return StringUtils.hasValue(LocationPrefs.getLocationValue(context, "Pincode"))
          ? LocationPrefs.getLocationValue(context, "Pincode")
          : "";
    }
  }

  /**
   * Returns the child value when it has one. Otherwise it returns the user's value as is,
   * including an empty string, or "" when there is no user. There is no stored-location fallback.
   * getStoreId, getCustomerName, getCustomerPhone and getOrderId follow the same rule.
   */
  public static String getCategoryId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getCategoryId() : null)) {
      if (childUser != null) {
        value = childUser.getCategoryId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getCategoryId();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * Same resolution as getCategoryId.
   */
  public static String getStoreId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getStoreId() : null)) {
      if (childUser != null) {
        value = childUser.getStoreId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getStoreId();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * Returns "" whenever the parent id has no value, even if a child id is set; otherwise the child
   * id takes precedence. Both ids are logged at error level on every call.
   */
  public static String getUserId(Context context) {
    String userId = SessionManager.INSTANCE.getUserId();
    String childUserId = SessionManager.INSTANCE.getChildUserId();
    LogUtil.logError("userId " + userId + " - " + childUserId);
    return !StringUtils.hasValue(userId)
        ? ""
        : (StringUtils.hasValue(childUserId)
            ? (childUserId != null ? childUserId : "")
            : (userId != null ? userId : ""));
  }

  /**
   * Same resolution as getCategoryId.
   */
  public static String getCustomerName(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getCustomerName() : null)) {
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
   * Same resolution as getCategoryId.
   */
  public static String getCustomerPhone(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getCustomerPhone() : null)) {
      if (childUser != null) {
        value = childUser.getCustomerPhone();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getCustomerPhone();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }

  /**
   * Child, then user, then stored WarehouseId, then "1"; this mirrors warehouseId in the map
   * builders.
   */
  public static String getWarehouseId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getWarehouseId() : null)) {
      if (childUser != null) {
        value = childUser.getWarehouseId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else if (StringUtils.hasValue(user != null ? user.getWarehouseId() : null)) {
      if (user != null) {
        value = user.getWarehouseId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      return StringUtils.hasValue(LocationPrefs.getLocationValue(context, "WarehouseId"))
          ? LocationPrefs.getLocationValue(context, "WarehouseId")
          : "1";
    }
  }

  /**
   * Same resolution as getCategoryId.
   */
  public static String getOrderId(Context context) {
    OrderRecord user = SessionManager.INSTANCE.getUser();
    OrderRecord childUser = SessionManager.INSTANCE.getChildUser();
    String value;
    if (StringUtils.hasValue(childUser != null ? childUser.getOrderId() : null)) {
      if (childUser != null) {
        value = childUser.getOrderId();
        if (value != null) {
          return value;
        }
      }
      return "";
    } else {
      if (user != null) {
        value = user.getOrderId();
        if (value != null) {
          return value;
        }
      }
      return "";
    }
  }
}
