/*
 * Typed key-value storage contract keyed by strings. int, long, String and boolean have getters
 * with and without a fallback default, float only has the defaulted getter, and each type has a
 * setter, alongside containsKey, getAllKeys and remove.
 */
package storage.prefs;

public interface KeyValueStore {

    int getInt(String key);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    float getFloat(String key, float defaultValue);

    void putFloat(String key, float value);

    boolean containsKey(String key);

    String getString(String key);

    String getString(String key, String defaultValue);

    void putString(String key, String value);

    String[] getAllKeys();

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    void remove(String key);
}
