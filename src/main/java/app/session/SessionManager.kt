package app.session

import android.content.Context

import app.state.OrderRecord
import app.util.AppUtils
import app.util.LogUtil

/**
 * Static in-memory copy of the main user and child user, filled from EncryptedPrefs by the init
 * methods. An object, so Kotlin calls it as SessionManager.getUser() and Java through INSTANCE.
 */
object SessionManager {
    // Kotlin callers read these as properties too (SessionManager.user); the getters below are
    // the functions that Java and the other Kotlin callers use.
    @get:JvmName("childUserValue")
    var childUser: OrderRecord? = null
        private set
    private var childUserId: String = ""
    @get:JvmName("userIdValue")
    var userId: String = ""
        private set
    @get:JvmName("userValue")
    var user: OrderRecord? = null
        private set

    @JvmField
    val instance: SessionManager = this

    fun clearChildSession(context: Context?) {
        if (context == null)
            return
        EncryptedPrefs.clearAllData(context)
        childUser = null
        childUserId = ""
    }

    fun clearUserSession(context: Context?) {
        if (context == null)
            return
        EncryptedPrefs.clearAllPreferences(context)
        user = null
        userId = ""
    }

    fun getChildUser(): OrderRecord? = childUser

    fun getChildUserId(): String = childUserId

    fun getUser(): OrderRecord? = user

    fun getUserId(): String = userId

    // The same under the names that other callers use.
    fun getSavedUser(): OrderRecord? = user

    fun getAccountId(): String = userId

    fun initChildSession(context: Context?) {
        if (context == null)
            return
        childUser = EncryptedPrefs.getSavedChildUser2(context)
        val childUser = getChildUser()
        // With no saved record the id becomes "", so childUserId is never null.
        val savedUserId = childUser?.userId ?: ""
        childUserId = savedUserId
        LogUtil.logError("initChildSession: $savedUserId")
    }

    fun initUserSession(context: Context?) {
        if (context == null)
            return
        user = EncryptedPrefs.getSavedUser2(context)
        val user = getUser()
        val savedUserId = user?.userId ?: ""
        userId = savedUserId
        LogUtil.logError("initSession: $savedUserId")
    }

    fun isUserLoggedIn(): Boolean {
        // Logged in requires both a loaded record and a userId that AppUtils.hasValue accepts.
        return user != null && AppUtils.hasValue(userId)
    }

    fun saveChildUser(context: Context?, childUser: OrderRecord?) {
        if (context == null)
            return
        // The store is emptied before writing, so the reload that follows sees only the new child
        // record.
        EncryptedPrefs.clearAllData(context)
        EncryptedPrefs.saveChildUser2(context, childUser)
        initChildSession(context)
    }

    fun updateEmailId(context: Context?, s: String?) {
        if (context == null)
            return
        val currentUser = user ?: return
        // Changes the cached record and then persists it through saveUser.
        currentUser.emailId = s
        saveUser(context, currentUser)
    }

    fun saveUser(context: Context?, buser: OrderRecord?) {
        if (context == null)
            return
        // Memory and store are cleared first. If the save fails, the reload finds nothing and user
        // stays null.
        user = null
        userId = ""
        EncryptedPrefs.clearAllPreferences(context)
        EncryptedPrefs.saveUser2(context, buser)
        // Reloading from storage makes the cached user match exactly what was persisted.
        initUserSession(context)
    }
}
