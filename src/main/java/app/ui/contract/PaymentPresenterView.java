/*
 * Declares the calls a payment view must accept on top of BaseView: one query, getSelectedApp, and
 * void methods that push results, errors, warnings, an app list, status and hint text, and
 * String-keyed maps of settings, icons and bank options into the view.
 */
package app.ui.contract;

import java.util.List;
import java.util.Map;

import app.base.BaseView;
import app.model2.ContactInfo;
import app.model2.GstinDetails;
import app.model2.OrderAddress;
import app.model2.UserSettings;
import app.version.AppVersionInfo;

public interface PaymentPresenterView extends BaseView {
   String getSelectedApp();

   void showResult(String status, Map<String, String> extras);

   void showError(String message);

   void showWarning(String message);

   void showAppList(List<OrderAddress> data);

   void showNoAppsFound();

   void setPaymentMethods(Map<String, UserSettings> map);

   void setAppIcons(Map<String, AppVersionInfo> map);

   void setBankOptions(Map<String, ContactInfo> map);

   void updateBankOptions(Map<String, ContactInfo> map);

   void setSubtitle(String status);

   void hideBankOptions();

   void showPaymentInfo(GstinDetails details);

   void showAppName(String title);

   void setHint(String s);
}
