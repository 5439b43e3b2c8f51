/*
 * Defines the shared-preferences content URI and stores a string value in an editor as the type
 * named by a boxed class name.
 */
package app.search.provider;

import android.content.SharedPreferences;
import android.net.Uri;

public abstract class SharedPrefsContract {
    public static final Uri PREFS_URI = Uri.parse("content://com.mi.globalminusscreen.search.sharedpreferences");

    /**
     * type must be a full name such as java.lang.Integer, and any other name writes nothing.
     * Parsing can throw, for example "abc" with Integer. Boolean is true only for "true" in any
     * case. Nothing is applied or committed here.
     */
    public static void putTyped(SharedPreferences.Editor editor, String type, String key, String value) {
        if (type.equals(Integer.class.getName())) {
            editor.putInt(key, Integer.parseInt(value));
        } else if (type.equals(String.class.getName())) {
            editor.putString(key, value);
        } else if (type.equals(Boolean.class.getName())) {
            editor.putBoolean(key, Boolean.parseBoolean(value));
        } else if (type.equals(Float.class.getName())) {
            editor.putFloat(key, Float.parseFloat(value));
        } else if (type.equals(Long.class.getName())) {
            editor.putLong(key, Long.parseLong(value));
        }
    }
}
