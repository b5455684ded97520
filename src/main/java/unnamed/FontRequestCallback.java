package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (SharedPreferences of the application context). Keys are passed as
 * the callers write them.
 */
public final class FontRequestCallback {
    private FontRequestCallback() {
    }

    /** Null until ViewUtils.init has run. */
    private static SharedPreferences preferences() {
        Context context = ViewUtils.appContext;
        // This is the same file PreferenceManager.getDefaultSharedPreferences uses, so both see
        // the same settings.
        return context == null ? null : context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences preferences = preferences();
        // Before ViewUtils.init has run, every read returns defaultValue.
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key. commit writes at once; otherwise the write is applied in the
     * background.
     */
    public static void putString(String key, String value, boolean commit) {
        SharedPreferences preferences = preferences();
        // Before init, writes are dropped without notice.
        if (preferences == null) return;
        SharedPreferences.Editor editor = value == null ? preferences.edit().remove(key) : preferences.edit().putString(key, value);
        if (commit) editor.commit(); else editor.apply();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences preferences = preferences();
        // A missing key and a missing init both read as false.
        return preferences != null && preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences preferences = preferences();
        // This is always applied in the background, never committed at once.
        if (preferences != null) preferences.edit().putBoolean(key, value).apply();
    }
}
