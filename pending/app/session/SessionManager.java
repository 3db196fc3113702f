package app.session;

import android.content.Context;

import app.state.OrderRecord;
import app.util.AppUtils;
import app.util.LogUtil;

/**
 * Static in-memory copy of the main user and child user, filled from EncryptedPrefs by the init
 * methods.
 */
public final class SessionManager {
    private static OrderRecord childUser = null;
    private static String childUserId = "";
    public static final SessionManager INSTANCE = new SessionManager();
    private static String userId = "";
    private static OrderRecord user = null;

    private SessionManager() {
    }

    public final void clearChildSession(Context context) {
        if (context == null)
            return;
        EncryptedPrefs.clearAllData(context);
        childUser = null;
        childUserId = "";
    }

    public final void clearUserSession(Context context) {
        if (context == null)
            return;
        EncryptedPrefs.clearAllPreferences(context);
        user = null;
        userId = "";
    }

    public final OrderRecord getChildUser() {
        return childUser;
    }

    public final String getChildUserId() {
        return childUserId;
    }

    public final OrderRecord getUser() {
        return user;
    }

    public final String getUserId() {
        return userId;
    }

    public final void initChildSession(Context context) {
        if (context == null)
            return;
        childUser = EncryptedPrefs.getSavedChildUser2(context);
        OrderRecord childUser = INSTANCE.getChildUser();
        // With no saved record the id becomes "", so childUserId is never null.
        String savedUserId = childUser != null ? childUser.getUserId() : "";
        childUserId = savedUserId;
        LogUtil.logError("initChildSession: " + savedUserId);
    }

    public final void initUserSession(Context context) {
        if (context == null)
            return;
        user = EncryptedPrefs.getSavedUser2(context);
        OrderRecord user = INSTANCE.getUser();
        String savedUserId = user != null ? user.getUserId() : "";
        userId = savedUserId;
        LogUtil.logError("initSession: " + savedUserId);
    }

    public final boolean isUserLoggedIn() {
        // Logged in requires both a loaded record and a userId that AppUtils.hasValue accepts.
        return user != null && AppUtils.hasValue(userId);
    }

    public final void saveChildUser(Context context, OrderRecord childUser) {
        if (context == null)
            return;
        // The store is emptied before writing, so the reload that follows sees only the new child
        // record.
        EncryptedPrefs.clearAllData(context);
        EncryptedPrefs.saveChildUser2(context, childUser);
        initChildSession(context);
    }

    public final void updateEmailId(Context context, String s) {
        if (context == null)
            return;
        OrderRecord currentUser = user;
        if (currentUser == null)
            return;
        // Changes the cached record and then persists it through saveUser.
        currentUser.setEmailId(s);
        saveUser(context, currentUser);
    }

    public final void saveUser(Context context, OrderRecord buser) {
        if (context == null)
            return;
        // Memory and store are cleared first. If the save fails, the reload finds nothing and user
        // stays null.
        user = null;
        userId = "";
        EncryptedPrefs.clearAllPreferences(context);
        EncryptedPrefs.saveUser2(context, buser);
        // Reloading from storage makes the cached user match exactly what was persisted.
        initUserSession(context);
    }
}
