/*
 * Mirrors lists of CachedField per AdObjectType between an in-memory map and PreferenceStore,
 * using the enum constant's name as the preference key. The constructor either deletes the stored
 * entries for the given types or loads them into memory. updateCache persists a list only when it
 * differs from the one held, so an unchanged list causes no preference write.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.utils.CachedField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedFieldSet {

    public final Map<AdObjectType, CachedFieldList<CachedField>> cachedFields = new HashMap<>();

    /**
     * Types with no stored key are skipped, so isCached stays false for them.
     */
    public final void loadFields(AdObjectType... types) {
        for (AdObjectType CacheableObjectType : types) {
            if (PreferenceStore.getInstance().contains(CacheableObjectType.name())) {
                cachedFields.put(CacheableObjectType, PreferenceStore.getInstance().getList(CacheableObjectType.name(), CachedField.class));
            }
        }
    }

    /**
     * Removes the stored preference keys that exist for the given types; the in-memory map is left
     * as is.
     */
    public final void cacheAll(AdObjectType[] cachedPrefTypes) {
        List<String> cacheTypesNames = new ArrayList<>();
        for (AdObjectType CacheableObjectType : cachedPrefTypes) {
            if(PreferenceStore.getInstance().contains(CacheableObjectType.name())) {
                cacheTypesNames.add(CacheableObjectType.name());
            }
        }
        PreferenceStore.getInstance().removeKeys(cacheTypesNames.toArray(new String[cacheTypesNames.size()]));
    }

    /**
     * Null, empty or UNCACHEABLE input is ignored. A difference means a size mismatch or any
     * position where equals fails, compared in order: held [a, b, c] against new [a, x, c] stores
     * at index 1, while new [a, b] stores on size alone.
     */
    public void updateCache(AdObjectType type, @Nullable CachedFieldList<CachedField> fields) {
        if (fields == null || fields.isEmpty() || type == AdObjectType.UNCACHEABLE) {
            return;
        }
        if (cachedFields.containsKey(type)) {
            CachedFieldList<CachedField> cache = cachedFields.get(type);
            if (cache.size() == fields.size()) {
                for (int i = 0; i < cache.size(); i++) {
                    if (!cache.get(i).equals(fields.get(i))) {
                        storeCache(type, fields);
                        break;
                    }
                }
            } else {
                storeCache(type, fields);
            }
        } else {
            storeCache(type, fields);
        }
    }

    public final void storeCache(AdObjectType type, @NonNull CachedFieldList<CachedField> cachedFields) {
        this.cachedFields.put(type, cachedFields);
        PreferenceStore.getInstance().putList(type.name(), cachedFields, CachedField.class);
    }

    @Nullable
    public CachedFieldList<CachedField> getCachedFields(AdObjectType type) {
        return cachedFields.get(type);
    }

    public boolean isCached(AdObjectType type) {
        return cachedFields.containsKey(type);
    }

    /**
     * With no types nothing is loaded or removed; writeBatch chooses removal over loading.
     */
    public CachedFieldSet(boolean writeBatch, AdObjectType... cacheable) {
        if (cacheable.length < 1) {
            return;
        }
        if (writeBatch) {
            cacheAll(cacheable);
        } else {
            loadFields(cacheable);
        }
    }
}
