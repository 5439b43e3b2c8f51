package p.haeg.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;

/**
 * The SDK's own shared preferences, and the text files it keeps in the app's files folder. Before
 * the SDK has a context every read gives its default and every write is dropped.
 */
public final class PreferenceStore {
    private static final String NAME = "mibefen_sdk_prefs";
    private static volatile PreferenceStore instance;

    private PreferenceStore() {
    }

    @NonNull
    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) instance = new PreferenceStore();
            }
        }
        return instance;
    }

    @Nullable
    private SharedPreferences prefs() {
        Context context = MibeFen.getContext();
        return context != null ? context.getSharedPreferences(NAME, Context.MODE_PRIVATE) : null;
    }

    public boolean contains(@NonNull String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains(key);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getBoolean(key, defValue) : defValue;
    }

    public float getFloat(@NonNull String key, float defValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getFloat(key, defValue) : defValue;
    }

    public int getInt(@NonNull String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getInt(key, defValue) : defValue;
    }

    public long getLong(@NonNull String key, long defValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getLong(key, defValue) : defValue;
    }

    @Nullable
    public String getString(@NonNull String key, @Nullable String defValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, defValue) : defValue;
    }

    private void edit(@NonNull java.util.function.Consumer<SharedPreferences.Editor> change) {
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        change.accept(editor);
        editor.apply();
    }

    /** A number is kept as a float. */
    public void put(@NonNull String key, double value) {
        edit(e -> e.putFloat(key, (float) value));
    }

    public void putBoolean(@NonNull String key, boolean value) {
        edit(e -> e.putBoolean(key, value));
    }

    public void putInt(@NonNull String key, int value) {
        edit(e -> e.putInt(key, value));
    }

    public void putLong(@NonNull String key, long value) {
        edit(e -> e.putLong(key, value));
    }

    public void putString(@NonNull String key, @Nullable String value) {
        edit(e -> e.putString(key, value));
    }

    public void remove(@NonNull String key) {
        edit(e -> e.remove(key));
    }

    public void removeKeys(@NonNull String[] keys) {
        edit(e -> {
            for (String key : keys) e.remove(key);
        });
    }

    /**
     * Writes the text to a file in the app's files folder; once written, the flag that says the file
     * exists is set and the time of writing is kept under lastCachingTimeKey.
     */
    public void save(@NonNull String fileName, @NonNull String data, @NonNull String existKey, @NonNull String lastCachingTimeKey) {
        Context context = MibeFen.getContext();
        if (context == null) return;
        if (FileUtils.writeTextFile(context.getFilesDir().getAbsolutePath(), data, fileName)) {
            putBoolean(existKey, true);
            putLong(lastCachingTimeKey, System.currentTimeMillis());
        }
    }

    /**
     * The text of a file in the app's files folder. When it can't be read, the flag that says the
     * file exists is removed and "" is returned.
     */
    @NonNull
    public String readFile(@NonNull String fileName, @NonNull String existKey) {
        Context context = MibeFen.getContext();
        if (context != null) {
            try {
                String text = FileUtils.readTextFile(context.getFilesDir().getAbsolutePath(), fileName);
                if (text != null) return text;
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
        }
        remove(existKey);
        return "";
    }
}
