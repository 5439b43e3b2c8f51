/*
 * Caches reflective Field lookups in a two-level map keyed by class and then field name, making
 * each field accessible once. getField is synchronized, so concurrent callers of the shared
 * instance don't corrupt the maps.
 */
package data.box;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class FieldCache {
    public static final FieldCache instance = new FieldCache();
    public final HashMap cache = new HashMap();

    public final synchronized Field getField(Class cls, String str) {
        Map map = (Map) this.cache.get(cls);
        if (map == null) {
            map = new HashMap();
            this.cache.put(cls, map);
        }
        Field field = (Field) map.get(str);
        if (field == null) {
            try {
                field = cls.getDeclaredField(str);
                field.setAccessible(true);
                map.put(str, field);
            } catch (NoSuchFieldException e) {
                // A missing field becomes an unchecked exception, and nothing is cached for that
                // name, so a later call retries the lookup.
                throw new IllegalStateException(e);
            }
        }
        return field;
    }
}
