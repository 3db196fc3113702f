/*
 * Stores the chosen language code in the default shared preferences and applies it to a context's
 * configuration. onAttach reads the stored code, falling back to the current default locale's
 * language or a given default, and hands it to setLocale. setLocale stores the code again and
 * returns a context configured for it. On API 24 and later a new configuration context is
 * returned; earlier, the given context's resources are updated in place and that same context is
 * returned. Both paths also change a process-wide default through LocaleList.setDefault or
 * Locale.setDefault.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Utility for managing per-app language preferences using SharedPreferences.
 */
public class LanguageHelper {

    /**
     * The fallback is Locale.getDefault() at call time, which setLocale itself changes, so after a
     * language is applied the fallback follows it.
     */
    public static String getLanguage2(Context context) {
        return getPersistedLanguage(context, Locale.getDefault().getLanguage());
    }

    public static String getLanguage(Context context) {
        return getLanguage2(context);
    }

    /**
     * The key must match the one persistLanguage writes, or a stored choice is never read back.
     */
    public static String getPersistedLanguage(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("Language.Helper.Selected.Language", defaultLanguage);
    }

    /**
     * Callers must use the returned context: on API 24 and later only it carries the new locale.
     */
    public static Context onAttach(Context context) {
        String lang = getPersistedLanguage(context, Locale.getDefault().getLanguage());
        LogUtil.logError("LanguageHelper.onAttach " + lang);
        return setLocale(context, lang);
    }

    public static Context onAttachWithLanguage(Context context, String defaultLanguage) {
        String lang = getPersistedLanguage(context, defaultLanguage);
        LogUtil.logError("LanguageHelper.onAttach dl " + lang);
        return setLocale(context, lang);
    }

    private static void persistLanguage(Context context, String pLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        LogUtil.logError("LanguageHelper.persist " + pLanguage);
        editor.putString("Language.Helper.Selected.Language", pLanguage);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static Context setLocale(Context context, String language) {
        persistLanguage(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateLocaleApi24(context, language);
        } else {
            return updateLocaleLegacy(context, language);
        }
    }

    @TargetApi(24)
    private static Context updateLocaleApi24(Context context, String language) {
        // Only a language code is used, so the locale carries no country.
        Locale newLocale = new Locale(language);

        // The Configuration returned by getResources() is changed in place before the new context
        // is built from it.
        Configuration configuration = context.getResources().getConfiguration();
        LocaleList localeList = new LocaleList(newLocale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        return context.createConfigurationContext(configuration);
    }

    private static Context updateLocaleLegacy(Context context, String language) {
        Locale newLocale = new Locale(language);
        Locale.setDefault(newLocale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = newLocale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
