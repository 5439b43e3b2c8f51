package app.search11;

import data.box.KeyGetter;
import io.objectbox.internal.IdGetter;
import io.branch.search.sesame_lite.internal.ShortcutUsage;

/**
 * Key getter returning ShortcutUsage's row id, its ObjectBox id. Any other type throws ClassCastException.
 */
public final class ShortcutUsageTimestampExtractor implements KeyGetter, IdGetter<ShortcutUsage> {
    @Override
    public final long getKey(Object obj) {
        return ((ShortcutUsage) obj).getRowId();
    }

    @Override
    public final long getId(ShortcutUsage obj) {
        return getKey(obj);
    }

}
