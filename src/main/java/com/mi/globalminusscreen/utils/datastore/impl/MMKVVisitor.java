package com.mi.globalminusscreen.utils.datastore.impl;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;
import com.tencent.mmkv.MMKV;

import storage.prefs.KeyValueStore;

/**
 * Adapts an {@link MMKV} instance to the {@link KeyValueStore} interface.
 */
public class MMKVVisitor implements KeyValueStore {
    /**
     * Set once in the constructor and never null, so no method here checks it.
     */
    private final MMKV mTarget;

    /**
     * Holds the given instance by reference, so writes here land in the same MMKV that other
     * holders of it see.
     */
    public MMKVVisitor(MMKV target) {
        // Fails fast here rather than on the first read or write.
        if (target == null) {
            throw new IllegalArgumentException("target == null");
        }

        mTarget = target;
    }

    /**
     * Drops every stored entry, unlike clearMemoryCache, which leaves stored data in place.
     */
    public void clear() {
        MethodRecorder.i(107);
        mTarget.clearAll();
        MethodRecorder.o(107);
    }

    public void clearMemoryCache() {
        MethodRecorder.i(108);
        mTarget.clearMemoryCache();
        MethodRecorder.o(108);
    }

    /**
     * Checks whether the preference manager contains a preference.
     *
     * @param key The name of the preference to check. Must not be {@code null}.
     * @return True if the preference exists in the preferences, otherwise false.
     */
    @Override
    public boolean containsKey(@NonNull String key) {
        MethodRecorder.i(103);
        boolean ret = mTarget.containsKey(key);
        MethodRecorder.o(103);
        return ret;
    }

    @Override
    public String[] getAllKeys() {
        MethodRecorder.i(109);
        String[] allKeys = this.mTarget.allKeys();
        MethodRecorder.o(109);
        return allKeys;
    }

    /**
     * Retrieves a boolean value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    @Override
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        MethodRecorder.i(87);
        boolean ret = mTarget.decodeBool(key, defValue);
        MethodRecorder.o(87);
        return ret;
    }

    /**
     * Unlike getBytes(key) and getParcelable(key, clazz), which pass null as the default, this
     * calls a separate one-argument target method.
     */
    @Override
    public boolean getBoolean(@NonNull String key) {
        MethodRecorder.i(86);
        boolean ret = mTarget.decodeBool(key);
        MethodRecorder.o(86);
        return ret;
    }

    /**
     * Retrieves a byte[] value that may be {@code null} from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    public byte[] getBytes(@NonNull String key, byte[] defValue) {
        MethodRecorder.i(99);
        // A null defValue is allowed and passed through as is.
        byte[] bytes = this.mTarget.decodeBytes(key, defValue);
        MethodRecorder.o(99);
        return bytes;
    }

    /**
     * Retrieves a byte[] value from the preferences, with {@code null} as the default.
     */
    public byte[] getBytes(@NonNull String key) {
        MethodRecorder.i(98);
        // Same call as getBytes(key, null); keep both in step if the default changes.
        byte[] bytes = this.mTarget.decodeBytes(key, null);
        MethodRecorder.o(98);
        return bytes;
    }

    /**
     * Retrieves a double value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    public double getDouble(@NonNull String key, double defValue) {
        MethodRecorder.i(93);
        double h = mTarget.decodeDouble(key, defValue);
        MethodRecorder.o(93);
        return h;
    }

    /**
     * Retrieves a double value from the preferences.
     */
    public double getDouble(@NonNull String key) {
        MethodRecorder.i(92);
        double g = this.mTarget.decodeDouble(key);
        MethodRecorder.o(92);
        return g;
    }

    /**
     * Retrieves a float value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    @Override
    public float getFloat(@NonNull String key, float defValue) {
        MethodRecorder.i(90);
        float i = this.mTarget.decodeFloat(key, defValue);
        MethodRecorder.o(90);
        return i;
    }

    /**
     * Retrieves a float value from the preferences.
     */
    public float getFloat(@NonNull String key) {
        MethodRecorder.i(89);
        float j = this.mTarget.decodeFloat(key);
        MethodRecorder.o(89);
        return j;
    }

    /**
     * Retrieves an int value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    @Override
    public int getInt(@NonNull String key, int defValue) {
        MethodRecorder.i(81);
        int k = this.mTarget.decodeInt(key, defValue);
        MethodRecorder.o(81);
        return k;
    }

    /**
     * Retrieves an int value from the preferences.
     */
    @Override
    public int getInt(@NonNull String key) {
        MethodRecorder.i(80);
        int l = this.mTarget.decodeInt(key);
        MethodRecorder.o(80);
        return l;
    }

    /**
     * Retrieves a long value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    @Override
    public long getLong(@NonNull String key, long defValue) {
        MethodRecorder.i(84);
        long m = this.mTarget.decodeLong(key, defValue);
        MethodRecorder.o(84);
        return m;
    }

    /**
     * Retrieves a long value from the preferences.
     */
    @Override
    public long getLong(@NonNull String key) {
        MethodRecorder.i(83);
        long n = this.mTarget.decodeLong(key);
        MethodRecorder.o(83);
        return n;
    }

    /**
     * Retrieves a Parcelable value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param klass    The class Parcelable was originally stored as in the preferences.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> klass, T defValue) {
        MethodRecorder.i(102);
        Parcelable o = this.mTarget.decodeParcelable(key, klass, defValue);
        MethodRecorder.o(102);
        // Unchecked cast; a stored value of another Parcelable type shows up as ClassCastException
        // only where the caller uses T.
        return (T) o;
    }


    public <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> clazz) {
        MethodRecorder.i(101);
        // Same as getParcelable(key, clazz, null) apart from the recorder id.
        Parcelable p = this.mTarget.decodeParcelable(key, clazz, null);
        MethodRecorder.o(101);
        return (T) p;
    }

    /**
     * Read back through getParcelable with the same concrete class.
     */
    public void putParcelable(@NonNull String key, Parcelable value) {
        MethodRecorder.i(100);
        this.mTarget.encode(key, value);
        MethodRecorder.o(100);
    }

    /**
     * Retrieves a String value from the preferences.
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist in the storage.
     * @return Returns the preference value if it exists, or defValue.
     */
    @Override
    public String getString(@NonNull String key, String defValue) {
        MethodRecorder.i(96);
        // defValue may be null; it is passed through unchanged.
        String q = this.mTarget.decodeString(key, defValue);
        MethodRecorder.o(96);
        return q;
    }

    /**
     * Like the other one-argument getters, this skips the defaulted overload entirely.
     */
    @Override
    public String getString(@NonNull String key) {
        MethodRecorder.i(95);
        String p = this.mTarget.decodeString(key);
        MethodRecorder.o(95);
        return p;
    }

    /**
     * Set a boolean value in the preferences.
     *
     * @param value The new value for the preference.
     */
    @Override
    public void putBoolean(@NonNull String key, boolean value) {
        MethodRecorder.i(85);
        mTarget.encode(key, value);
        MethodRecorder.o(85);
    }

    /**
     * Set a byte[] value in the preferences.
     *
     * @param value The new value for the preference. May be {@code null}.
     */
    public void putBytes(@NonNull String key, byte[] value) {
        MethodRecorder.i(97);
        // A null value is passed through unchanged to the target.
        this.mTarget.encode(key, value);
        MethodRecorder.o(97);
    }

    /**
     * Set a double value in the preferences.
     *
     * @param value The new value for the preference.
     */
    public void putDouble(@NonNull String key, double value) {
        MethodRecorder.i(91);
        this.mTarget.encode(key, value);
        MethodRecorder.o(91);
    }

    /**
     * Set a float value in the preferences.
     *
     * @param value The new value for the preference.
     */
    @Override
    public void putFloat(@NonNull String key, float value) {
        MethodRecorder.i(88);
        mTarget.encode(key, value);
        MethodRecorder.o(88);
    }

    /**
     * Set an int value in the preferences.
     *
     * @param value The new value for the preference.
     */
    @Override
    public void putInt(@NonNull String key, int value) {
        MethodRecorder.i(79);
        mTarget.encode(key, value);
        MethodRecorder.o(79);
    }

    /**
     * Set a long value in the preferences.
     *
     * @param value The new value for the preference.
     */
    @Override
    public void putLong(@NonNull String key, long value) {
        MethodRecorder.i(82);
        mTarget.encode(key, value);
        MethodRecorder.o(82);
    }

    /**
     * Set a String value in the preferences.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference. May be {@code null}.
     */
    @Override
    public void putString(@NonNull String key, String value) {
        MethodRecorder.i(94);
        this.mTarget.encode(key, value);
        MethodRecorder.o(94);
    }

    /**
     * Removes the value stored for the given key.
     *
     * @param key The name of the preference to remove.
     */
    @Override
    public void remove(@NonNull String key) {
        // remove and removeValueForKey make the same target call; only the recorder id differs.
        MethodRecorder.i(104);
        mTarget.removeValueForKey(key);
        MethodRecorder.o(104);
    }

    /**
     * Removes the value stored for the given key.
     *
     * @param key The name of the preference to remove.
     */
    public void removeValueForKey(@NonNull String key) {
        MethodRecorder.i(105);
        this.mTarget.removeValueForKey(key);
        MethodRecorder.o(105);
    }

    /**
     * Batch form of removeValueForKey, done in a single target call.
     */
    public void removeValuesForKeys(@NonNull String[] keys) {
        MethodRecorder.i(106);
        this.mTarget.removeValuesForKeys(keys);
        MethodRecorder.o(106);
    }
}
