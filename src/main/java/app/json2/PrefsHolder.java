/*
 * Static slot holding one SharedPreferences instance for the whole process; null until assigned.
 */
package app.json2;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public static SharedPreferences prefs;
}
