/*
 * Keeps a user record and a child user record as JSON inside an androidx
 * EncryptedSharedPreferences file, with helpers that wipe that file. Each public static method,
 * unless given a null context, opens the store through INSTANCE.getEncryptedPrefs, which builds
 * the master key and opens the store anew on every call. If opening fails with a
 * GeneralSecurityException, it deletes the prefs file and the keystore key, then tries once more.
 * The savers turn an OrderRecord into a JSONObject, base64-encode its text and store it under
 * USER_DATA or CHILD_USER_DATA; the readers reverse those steps, so the key names each saver
 * writes must match the ones its reader reads.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.state.OrderRecord;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.text.StringsKt;

import com.ralrerix.R;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.json.JSONObject;

public final class EncryptedPrefs {

    /**
     * The single shared instance; the static methods reach the instance-only helpers through it.
     */
    public static final EncryptedPrefs INSTANCE = new EncryptedPrefs();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private EncryptedPrefs() {
    }

    /**
     * The same name serves the encrypted store, the plain clearing and the file path built in
     * resetEncryptedPrefs, so all three work on one XML file.
     */
    private static final String prefsName = "SharedPreferences";

    /**
     * Create Encrypted Prefs.
     *
     * @param context The context.
     * @param masterKey for encrypt-decrypt.
     * @throws IOException
     * @throws GeneralSecurityException
     */
    private SharedPreferences createEncryptedPrefs(Context context, MasterKey masterKey) throws IOException, GeneralSecurityException {

        // Names are encrypted deterministically with AES256-SIV so that a name can be looked up,
        // and values are encrypted with AES256-GCM.
        return EncryptedSharedPreferences.create(
                context.getApplicationContext(),
                prefsName,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    /**
     * Deleting the shared preference file and the master key when the encrypted prefs cannot be created.
     */
    private void resetEncryptedPrefs(Context context) {
        try {
            // Builds the usual on-device location of the prefs XML, since the parent of the files
            // directory holds shared_prefs.
            File sharedPrefs = new File(context.getFilesDir().getParent() + "/shared_prefs/" + prefsName + ".xml");
            // Empties the same file through the plain API first, so its entries are gone even if
            // the delete below fails.
            clearPlainPrefs(context);

            if (sharedPrefs.exists()) {
                LogUtil.logError("EncryptedSharedPref: Shared pref file deleted=" + sharedPrefs.delete() + "; path=" + sharedPrefs.getAbsolutePath());
            } else {
                LogUtil.logError("EncryptedSharedPref: Shared pref file non-existent; path=" + sharedPrefs.getAbsolutePath());
            }

            // The Android keystore must be loaded, with null parameters, before entries can be
            // removed; deleting the master key alias lets the next key build create a fresh key.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("_androidx_security_master_key_");

        } catch (Exception e) {
            // Failures are logged and swallowed so the caller still makes its second attempt.
            e.printStackTrace();
            LogUtil.logError("EncryptedSharedPref:  Error occurred while trying to reset shared pref=" + e);
        }
    }

    /**
     * Clear All Preferences.
     *
     * @param context The context.
     */
    public final void clearPlainPrefs(Context context) {
        // apply() updates memory at once and writes the file in
        // the background.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Encrypted SharedPreferences Manager.
     *
     * @param context The context.
     * @return Encrypted shared preferences.
     */
    private SharedPreferences getEncryptedPrefs(Context context) {
        try {
            // The alias must match the one deleted in resetEncryptedPrefs; the key is built on
            // every call, before the store is opened.
            MasterKey mainKey = new MasterKey.Builder(context.getApplicationContext(), "_androidx_security_master_key_")
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            LogUtil.logError("UserLocalPreference mainKey " + mainKey);

            SharedPreferences sharedPreferences = null;

            try {
                // Only a GeneralSecurityException leads to the wipe and the single retry; an
                // IOException, or any failure on the retry, goes on to the outer catch.
                sharedPreferences = createEncryptedPrefs(context, mainKey);
            } catch (GeneralSecurityException e) {
                LogUtil.logError("EncryptedSharedPref: Error occurred while create shared pref=" + e);
                resetEncryptedPrefs(context);
                sharedPreferences = createEncryptedPrefs(context, mainKey);
            }

            return sharedPreferences;
        } catch (Throwable thrown) {
            // rethrow passes the original throwable on unchanged, checked or not; the throw
            // keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(thrown);
        }
    }

    /**
     * Clear All Encrypted Data.
     *
     * @param context The context.
     */
    public static final void clearAllData(Context context) {
        SharedPreferences.Editor editor;
        if (context == null)
            return;
        // Only a null context is guarded, so a failure to open the store escapes this method;
        // clear followed by apply removes every entry in the encrypted file.
        editor = INSTANCE.getEncryptedPrefs(context).edit();
        if (editor != null) {
            editor = editor.clear();
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Clear All Encrypted Preferences.
     *
     * @param context The context.
     */
    public static final void clearAllPreferences(Context context) {
        SharedPreferences.Editor editor;
        if (context == null)
            return;
        // Does the same as clearAllData: opens the store and clears every entry with an
        // asynchronous apply.
        editor = INSTANCE.getEncryptedPrefs(context).edit();
        if (editor != null) {
            editor = editor.clear();
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Get Saved User details.
     *
     * @param context
     * @return Business User
     */
    public static final OrderRecord getSavedUser2(Context context) {
        if (context == null)
            return null;
        long start = System.currentTimeMillis();
        // Opening the store sits outside the try, so a failure there reaches the caller instead of
        // giving null.
        SharedPreferences sharedPrefs = INSTANCE.getEncryptedPrefs(context);
        OrderRecord businessUser = null;
        try {
            // A missing entry reads as the empty default and is stopped by the blank check before
            // any decoding.
            String encryptedUserData = sharedPrefs.getString("USER_DATA", "");
            if (encryptedUserData == null || AppUtils.isBlankValue(encryptedUserData)) {
                return null;
            }
            // The stored text is the base64 of the JSON written by saveUser2, so the key names
            // read below must match the ones it writes.
            String plainTextData = AppUtils.base64Decode(encryptedUserData);
            if (AppUtils.isBlankValue(plainTextData)) {
                return null;
            }
            LogUtil.logError("getSavedUser(json) length=" + plainTextData.length());
            // The JSONObject constructor throws JSONException on malformed text; the catch below
            // absorbs it and the method returns null.
            JSONObject jsonObject = new JSONObject(plainTextData);
            businessUser = new OrderRecord();
            // optString gives an empty string for a missing key, so a field saved as null comes
            // back as "" rather than null.
            businessUser.setUserId(jsonObject.optString("UserId"));
            businessUser.setEmailId(jsonObject.optString("EmailId"));
            businessUser.setMobileNo(jsonObject.optString("MobileNo"));
            businessUser.setFName(jsonObject.optString("FName"));
            businessUser.setCustomerName(jsonObject.optString("CustomerName"));
            businessUser.setBbGroupId(jsonObject.optString("BBGroupId"));
            businessUser.setIsPtrUser(jsonObject.optString("IsPTRUser"));
            businessUser.setIsPtrDiscAvailable(jsonObject.optString("IsPTRDiscAvailable"));
            businessUser.setReferralCode(jsonObject.optString("ReferralCode"));
            businessUser.setBusinessName(jsonObject.optString("BusinessName"));
            businessUser.setIsPanIndiaDeliver(jsonObject.optString("IsPanIndiaDeliver"));
            businessUser.setWarehouseId(jsonObject.optString("WarehouseId"));
            businessUser.setPinCode(jsonObject.optString("PinCode"));
            businessUser.setStatus(jsonObject.optString("Status"));
            businessUser.setActiveStatus(jsonObject.optString("ActiveStatus"));
            businessUser.setApprovalStatus(jsonObject.optString("ApprovalStatus"));
            businessUser.setRegisteredAddressId(jsonObject.optString("RegisteredAddressId"));
            businessUser.setAfterLoginPopup(jsonObject.optString("AfterLoginPopup"));
            businessUser.setDob(jsonObject.optString("DOB"));
            businessUser.setUserEncId(jsonObject.optString("UserEncId"));
            businessUser.setIsHomeopathyActive(jsonObject.optString("isHomeopathyActive"));
            businessUser.setIsFssaiActive(jsonObject.optString("isFssaiActive"));
            long end = System.currentTimeMillis();
            String time = String.format(context.getString(R.string.timestamp), end - start);
            LogUtil.logError("getSavedUser " + time);
        } catch (Exception e) {
            // Errors are only printed. The result is null if the failure came before the record
            // was made; otherwise it is the record with whatever fields were set.
            e.printStackTrace();
        }
        return businessUser;
    }

    /**
     * Save user.
     *
     * @param context
     * @param businessUser details
     */
    public static final void saveUser2(Context context, OrderRecord businessUser) {
        if (context == null)
            return;
        // Nothing is written when either argument is null, so the previous entry stays.
        if (businessUser == null)
            return;

        // Opened before the try, so a failure to open the store propagates to the caller.
        SharedPreferences sharedPrefs = INSTANCE.getEncryptedPrefs(context);
        long start = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the name, so null fields are left out of
            // the saved JSON.
            jsonObject.put("UserId", businessUser.getUserId());
            jsonObject.put("EmailId", AppUtils.nullToEmpty(businessUser.getEmailId()));
            jsonObject.put("MobileNo", businessUser.getMobileNo());
            jsonObject.put("FName", businessUser.getFName());
            jsonObject.put("CustomerName", businessUser.getCustomerName());
            jsonObject.put("BBGroupId", businessUser.getBbGroupId());
            jsonObject.put("IsPTRUser", businessUser.getIsPtrUser());
            jsonObject.put("IsPTRDiscAvailable", businessUser.getIsPtrDiscAvailable());
            jsonObject.put("ReferralCode", businessUser.getReferralCode());
            jsonObject.put("BusinessName", businessUser.getBusinessName());
            jsonObject.put("IsPanIndiaDeliver", businessUser.getIsPanIndiaDeliver());
            jsonObject.put("WarehouseId", businessUser.getWarehouseId());
            jsonObject.put("PinCode", businessUser.getPinCode());
            jsonObject.put("Status", businessUser.getStatus());
            jsonObject.put("ActiveStatus", businessUser.getActiveStatus());
            jsonObject.put("ApprovalStatus", businessUser.getApprovalStatus());
            jsonObject.put("RegisteredAddressId", businessUser.getRegisteredAddressId());
            jsonObject.put("AfterLoginPopup", businessUser.getAfterLoginPopup());
            jsonObject.put("DOB", businessUser.getDob());
            jsonObject.put("UserEncId", businessUser.getUserEncId());
            jsonObject.put("isHomeopathyActive", businessUser.getIsHomeopathyActive());
            jsonObject.put("isFssaiActive", businessUser.getIsFssaiActive());

            String dataToSave = jsonObject.toString();
            // The JSON text is trimmed and base64-encoded without line breaks, and the result is
            // stored under USER_DATA.
            String encryptedData = AppUtils.base64EncodeNoWrap(StringsKt.trim(dataToSave).toString());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            if (editor != null) {
                editor = editor.putString("USER_DATA", encryptedData);
                if (editor != null) {
                    editor.apply();
                }
            }

            long end = System.currentTimeMillis();
            // Elapsed milliseconds are formatted through a string resource. This and any other
            // failure in the try is only printed, so a caller cannot tell whether the save
            // happened.
            String time = String.format(context.getString(R.string.timestamp), end - start);
            LogUtil.logError("saveUser " + time);
            LogUtil.logError("saveUser(json) fields=" + jsonObject.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Saved Child User details.
     *
     * @param context
     * @return Child User
     */
    public static final OrderRecord getSavedChildUser2(Context context) {
        if (context == null)
            return null;
        long start = System.currentTimeMillis();
        SharedPreferences sharedPrefs = INSTANCE.getEncryptedPrefs(context);
        OrderRecord businessUser = null;
        try {
            // Same steps as getSavedUser2, but read from CHILD_USER_DATA.
            String encryptedUserData = sharedPrefs.getString("CHILD_USER_DATA", "");
            if (encryptedUserData == null || AppUtils.isBlankValue(encryptedUserData)) {
                return null;
            }
            String plainTextData = AppUtils.base64Decode(encryptedUserData);
            if (AppUtils.isBlankValue(plainTextData)) {
                return null;
            }
            LogUtil.logError("getSavedChildUser(json) length=" + plainTextData.length());
            JSONObject jsonObject = new JSONObject(plainTextData);
            businessUser = new OrderRecord();
            businessUser.setUserId(jsonObject.optString("UserId"));
            businessUser.setEmailId(jsonObject.optString("EmailId"));
            businessUser.setMobileNo(jsonObject.optString("MobileNo"));
            businessUser.setFName(jsonObject.optString("FName"));
            businessUser.setCustomerName(jsonObject.optString("CustomerName"));
            businessUser.setBbGroupId(jsonObject.optString("BBGroupId"));
            businessUser.setIsPtrUser(jsonObject.optString("IsPTRUser"));
            businessUser.setIsPtrDiscAvailable(jsonObject.optString("IsPTRDiscAvailable"));
            businessUser.setReferralCode(jsonObject.optString("ReferralCode"));
            businessUser.setBusinessName(jsonObject.optString("BusinessName"));
            businessUser.setIsPanIndiaDeliver(jsonObject.optString("IsPanIndiaDeliver"));
            businessUser.setWarehouseId(jsonObject.optString("WarehouseId"));
            businessUser.setPinCode(jsonObject.optString("PinCode"));
            businessUser.setStatus(jsonObject.optString("Status"));
            businessUser.setActiveStatus(jsonObject.optString("ActiveStatus"));
            businessUser.setApprovalStatus(jsonObject.optString("ApprovalStatus"));
            businessUser.setRegisteredAddressId(jsonObject.optString("RegisteredAddressId"));
            // AfterLoginPopup, DOB and UserEncId are not read for the child user, so those fields
            // of the returned record keep whatever a new OrderRecord holds.
            businessUser.setIsHomeopathyActive(jsonObject.optString("isHomeopathyActive"));
            businessUser.setIsFssaiActive(jsonObject.optString("isFssaiActive"));
            long end = System.currentTimeMillis();
            String time = String.format(context.getString(R.string.timestamp), end - start);
            LogUtil.logError("getSavedChildUser " + time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return businessUser;
    }

    /**
     * Save Child user.
     *
     * @param context
     * @param businessUser details
     */
    public static final void saveChildUser2(Context context, OrderRecord businessUser) {
        if (context == null)
            return;
        if (businessUser == null)
            return;

        // As in saveUser2, the store is opened before the try, so a failure to open it propagates.
        SharedPreferences sharedPrefs = INSTANCE.getEncryptedPrefs(context);
        long start = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            // Writes the same keys as saveUser2 except AfterLoginPopup, DOB and UserEncId,
            // matching getSavedChildUser2; EmailId is put as it is, so a null email drops its key.
            jsonObject.put("UserId", businessUser.getUserId());
            jsonObject.put("EmailId", businessUser.getEmailId());
            jsonObject.put("MobileNo", businessUser.getMobileNo());
            jsonObject.put("FName", businessUser.getFName());
            jsonObject.put("CustomerName", businessUser.getCustomerName());
            jsonObject.put("BBGroupId", businessUser.getBbGroupId());
            jsonObject.put("IsPTRUser", businessUser.getIsPtrUser());
            jsonObject.put("IsPTRDiscAvailable", businessUser.getIsPtrDiscAvailable());
            jsonObject.put("ReferralCode", businessUser.getReferralCode());
            jsonObject.put("BusinessName", businessUser.getBusinessName());
            jsonObject.put("IsPanIndiaDeliver", businessUser.getIsPanIndiaDeliver());
            jsonObject.put("WarehouseId", businessUser.getWarehouseId());
            jsonObject.put("PinCode", businessUser.getPinCode());
            jsonObject.put("Status", businessUser.getStatus());
            jsonObject.put("ActiveStatus", businessUser.getActiveStatus());
            jsonObject.put("ApprovalStatus", businessUser.getApprovalStatus());
            jsonObject.put("RegisteredAddressId", businessUser.getRegisteredAddressId());
            jsonObject.put("isHomeopathyActive", businessUser.getIsHomeopathyActive());
            jsonObject.put("isFssaiActive", businessUser.getIsFssaiActive());

            // Unlike saveUser2, the text is not trimmed before encoding.
            String encryptedData = AppUtils.base64EncodeNoWrap(jsonObject.toString());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            if (editor != null) {
                editor = editor.putString("CHILD_USER_DATA", encryptedData);
                if (editor != null) {
                    editor.apply();
                }
            }

            long end = System.currentTimeMillis();
            String time = String.format(context.getString(R.string.timestamp), end - start);
            LogUtil.logError("saveChildUser " + time);
            LogUtil.logError("saveChildUser(json) fields=" + jsonObject.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; at
        // the call site T is inferred as RuntimeException, which lets callers throw checked
        // exceptions without declaring them.
        throw (T) thrown;
    }
}
