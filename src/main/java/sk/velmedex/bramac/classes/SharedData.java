/*
 * Static helpers that read and write strings in one private preferences file; the constructor
 * throws, so the class is never instantiated.
 */
package sk.velmedex.bramac.classes;

import android.content.Context;

/**
 * String values kept in the app's private shared preferences.
 */
public final class SharedData {
    private static final String PREFERENCES = "sk.velmedex.bramac";

    private SharedData() {
        throw new AssertionError();
    }

    public static String getFromPrefString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setToPrefString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk later, so a following read
        // already sees the new value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
