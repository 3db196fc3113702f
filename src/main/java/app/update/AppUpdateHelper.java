/*
 * Decides from config-store values whether an app update is available or mandatory. Both methods
 * compare the live version from the config store with the installed version taken from
 * AppConstants. They log every value they read and return false for a null context.
 * isUpdateMandatory repeats the availability test and also needs the IsAppUpdateMandatory flag.
 */
package app.update;

import android.content.Context;

import config.ConfigStore;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

public class AppUpdateHelper {
  public static boolean isUpdateAvailable(Context context) {
    if (null == context) {
      return false;
    } else {
      boolean returnValue = false;
      String appVersionHours = ConfigStore.getString(context, "AppUpdatePopupTime");
      String livePlayStoreVersion = ConfigStore.getString(context, "CurrentLiveVersion");
      String appVersionMessage = ConfigStore.getString(context, "AppUpdateMessage");
      // The installed version comes from AppConstants, not from the config store, so only the live
      // version depends on stored config.
      String installedAppVersion = AppConstants.getSdkVersion();

      LogUtil.logError("appVersionHours=>" + appVersionHours);
      LogUtil.logError("livePlayStoreVersion=>" + livePlayStoreVersion);
      LogUtil.logError("appVersionMessage=>" + appVersionMessage);
      LogUtil.logError("installedAppVersion=>" + installedAppVersion);

      // Returns true only when both strings pass hasValue and compareVersions(live, installed) is
      // positive. A missing key or a zero or negative comparison leaves the result false.
      if (AppUtils.hasValue(livePlayStoreVersion) && AppUtils.hasValue(installedAppVersion) &&
       CommonUtils.compareVersions(livePlayStoreVersion, installedAppVersion) > 0) {
        returnValue = true;
      }

      return returnValue;
    }
  }

  public static boolean isUpdateMandatory(Context context) {
    if (null == context) {
      return false;
    } else {
      boolean returnValue = false;
      String appVersionHours = ConfigStore.getString(context, "AppUpdatePopupTime");
      String livePlayStoreVersion = ConfigStore.getString(context, "CurrentLiveVersion");
      String appVersionMessage = ConfigStore.getString(context, "AppUpdateMessage");
      String isAppUpdateMandatory = ConfigStore.getString(context, "IsAppUpdateMandatory");
      String installedAppVersion = AppConstants.getSdkVersion();

      LogUtil.logError("appVersionHours=>" + appVersionHours);
      LogUtil.logError("livePlayStoreVersion=>" + livePlayStoreVersion);
      LogUtil.logError("appVersionMessage=>" + appVersionMessage);
      LogUtil.logError("isAppUpdateMandatory=>" + isAppUpdateMandatory);
      LogUtil.logError("installedAppVersion=>" + installedAppVersion);

      // The version test is the same as in isUpdateAvailable, so a mandatory update is always also
      // an available one.
      if (AppUtils.hasValue(livePlayStoreVersion) && AppUtils.hasValue(installedAppVersion) &&
       CommonUtils.compareVersions(livePlayStoreVersion, installedAppVersion) > 0 &&
       "Y".equalsIgnoreCase(isAppUpdateMandatory)) {
        returnValue = true;
      }

      return returnValue;
    }
  }
}
