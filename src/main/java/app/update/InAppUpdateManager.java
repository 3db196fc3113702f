/*
 * Drives the in-app update flow for one activity, using the update manager and listener types of
 * the Play Core library. setActivity must come first, because every entry point returns early
 * while the activity is null or finishing. checkForUpdate fetches update info and, for type 0
 * (flexible) or 1 (immediate), starts the update flow with request code 6666 and registers this
 * object for install-state updates. onActivityResult handles the outcome of that request code, and
 * onStateUpdate offers to complete a downloaded update. Callers learn the outcome through
 * UpdateCallback.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.dialogs.DialogHelper;
import app.feedback.ToastHelper;
import app.util.CommonUtils;
import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

public final class InAppUpdateManager implements InstallStateUpdatedListener {
   /**
    * Stays null until the first checkForUpdate call with a live activity; unregisterListener and
    * onStateUpdate do nothing while it is null.
    */
   private AppUpdateManager appUpdateManager;
   private BaseActivity activity;

   /**
    * Static accessor that the anonymous dialog callback in onStateUpdate uses to reach the
    * manager.
    */
   public static final AppUpdateManager getManager(InAppUpdateManager manager) {
      return manager.appUpdateManager;
   }

   /**
    * Type 0 asks for a flexible update and type 1 for an immediate one. For any other type, an
    * available update leads to no action and no callback.
    */
   public void checkForUpdate(int type, UpdateCallback callback) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      // Reduces to: the activity is set and not finishing. If not, the method returns and the
      // callback never hears back.
      if (this.activity != null && (this.activity == null || true != this.activity.isFinishing())) {
         LogUtil.logError("initInAppUpdate ".concat(String.valueOf(type)));

         // The manager is created once and reused, so unregisterListener reaches every
         // registration.
         if (this.appUpdateManager == null) {
            this.appUpdateManager = AppUpdateManagerFactory.create(this.activity);
         }
         InAppUpdateManager self = this;

         // The success, failure and complete listeners all attach to the same task. On failure the
         // failure listener only logs, and the complete listener reports onUpdateSkipped once.
         Task<AppUpdateInfo> updateTask = appUpdateManager != null ? appUpdateManager.getAppUpdateInfo() : null;
         if (updateTask != null) {
            // self is passed along so the static handler can reach the manager, the activity and
            // registerListener.
            updateTask.addOnSuccessListener(appUpdateInfo -> onUpdateInfoSuccess(callback, type, self, appUpdateInfo));
         }
         if (updateTask != null) {
            updateTask.addOnFailureListener(e -> onUpdateInfoFailure(e));
         }
         if (updateTask != null) {
            updateTask.addOnCompleteListener(task -> onUpdateInfoComplete(callback, type, task));
         }
      }
   }

   /**
    * Only request code 6666 is handled, the code passed to startUpdateFlowForResult. Any other
    * code is ignored.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (this.activity != null && (this.activity == null || true != this.activity.isFinishing())) {
         BaseActivity errorActivity;
         Context context;
         if (6666 == requestCode && Activity.RESULT_OK == resultCode) {
            context = this.activity;
            Intrinsics.checkNotNull(context);
            String successMessage = context.getString(R.string.lbl_notify_download);
            Intrinsics.checkNotNullExpressionValue(successMessage, "mainActivity!!.getString…ring.lbl_notify_download)");
            DialogHelper.showLoggedAlert(context, successMessage,
               context.getString(R.string.lbl_ok_caps), true);
         } else if (6666 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            if (AppUpdateHelper.isUpdateMandatory(this.activity)) {
               if (this.activity != null) {
                  this.activity.finish();
               }
               CommonUtils.exitApp();
            } else {
               errorActivity = this.activity;
               Intrinsics.checkNotNull(errorActivity);
               ToastHelper.showCenterToastShort(errorActivity,
                  errorActivity.getString(R.string.lbl_cancelled_app_update));
            }
         } else if (6666 == requestCode && ActivityResult.RESULT_IN_APP_UPDATE_FAILED == resultCode) {
            errorActivity = this.activity;
            Intrinsics.checkNotNull(errorActivity);
            ToastHelper.showCenterToastShort(errorActivity,
               errorActivity.getString(R.string.lbl_app_update_failed));
         }
      }
   }

   /**
    * Must be called before checkForUpdate or onActivityResult, since both do nothing while the
    * activity is null.
    */
   public void setActivity(BaseActivity activity) {
      this.activity = activity;
   }

   /**
    * Returns with no effect if checkForUpdate never created a manager.
    */
   public void unregisterListener() {
      if (this.appUpdateManager == null) {
         return;
      }
      if (this.appUpdateManager != null) {
         this.appUpdateManager.unregisterListener(this);
      }
   }

   /**
    * Receives updates only after onUpdateInfoSuccess registers this object. Only the DOWNLOADED
    * status leads to any action.
    */
   @Override
   public void onStateUpdate(InstallState installState) {
      Intrinsics.checkNotNullParameter(installState, "installState");
      if (this.activity != null && (this.activity == null || true != this.activity.isFinishing())) {
         if (this.appUpdateManager != null) {
            LogUtil.logError("onStateUpdate: " + installState.installStatus());
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
               Context context = this.activity;
               Intrinsics.checkNotNull(context);
               String message = context.getString(R.string.lbl_in_app_update_downloaded);
               DialogHelper.showAlertDialog(context, message,
                  context.getString(R.string.lbl_in_app_update_restart),
                  new DialogHelper.DialogCallback() {
                     @Override
                     public void onConfirm() {
                        AppUpdateManager manager = InAppUpdateManager.getManager(InAppUpdateManager.this);
                        Intrinsics.checkNotNull(manager);
                        // completeUpdate asks the library to install the downloaded update, which
                        // restarts the app.
                        manager.completeUpdate();
                     }

                     @Override
                     public void onCancel() {
                     }
                  }, false);
            }
         }
      }
   }

   /**
    * Handles fetched update info. Not-available or unknown info reports skipped for any type. Type
    * 1 starts an immediate flow, and type 0 starts a flexible one.
    */
   private static final void onUpdateInfoSuccess(UpdateCallback callback, int type, InAppUpdateManager self, AppUpdateInfo appUpdateInfo) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      Intrinsics.checkNotNullParameter(self, "self");
      LogUtil.logError("InAppUpdate:addOnSuccessListener: " + appUpdateInfo.packageName());
      LogUtil.logError("InAppUpdate:addOnSuccessListener: " + appUpdateInfo.updateAvailability());
      if (UpdateAvailability.UPDATE_NOT_AVAILABLE == appUpdateInfo.updateAvailability() || appUpdateInfo.updateAvailability() == UpdateAvailability.UNKNOWN) {
         callback.onUpdateSkipped(type);
      } else if (type != 0) {
         // The immediate path needs type 1, UPDATE_AVAILABLE and IMMEDIATE allowed. For example,
         // type 1 with an update already in progress returns here, and no callback method runs.
         if (type != 1 || UpdateAvailability.UPDATE_AVAILABLE != appUpdateInfo.updateAvailability()
            || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            return;
         }
         try {
            if (self.appUpdateManager != null) {
               Intrinsics.checkNotNull(self.activity);
               self.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
                  self.activity, 6666);
            }
            if (self.appUpdateManager != null) {
               // The listener is registered after the flow starts, so the install states that
               // follow reach onStateUpdate.
               self.appUpdateManager.registerListener(self);
            }
            // Reported only when starting the flow threw nothing; a SendIntentException reports
            // skipped instead.
            callback.onUpdateStarted();
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            callback.onUpdateSkipped(type);
         }
      } else if (UpdateAvailability.UPDATE_AVAILABLE == appUpdateInfo.updateAvailability()
         && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
         try {
            if (self.appUpdateManager != null) {
               Intrinsics.checkNotNull(self.activity);
               self.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE,
                  self.activity, 6666);
            }
            if (self.appUpdateManager != null) {
               self.appUpdateManager.registerListener(self);
            }
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Logs the failure only; reporting the skip to the callback happens in onUpdateInfoComplete.
    */
   private static final void onUpdateInfoFailure(Exception e) {
      LogUtil.logError("InAppUpdate:addOnFailureListener: " + e.getLocalizedMessage());
   }

   /**
    * Runs after success or failure and reports skipped only when the task failed, so a successful
    * fetch leaves reporting to onUpdateInfoSuccess.
    */
   private static final void onUpdateInfoComplete(UpdateCallback callback, int type, Task it) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      Intrinsics.checkNotNullParameter(it, "it");
      LogUtil.logError("InAppUpdate:addOnCompleteListener: " + it.isSuccessful());
      if (!it.isSuccessful()) {
         callback.onUpdateSkipped(type);
      }
   }
}
