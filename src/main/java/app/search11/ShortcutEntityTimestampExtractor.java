package app.search11;

import data.box.KeyGetter;
import io.objectbox.internal.IdGetter;
import io.branch.search.sesame_lite.internal.ShortcutEntity;

/**
 * Key getter returning ShortcutEntity's row id, its ObjectBox id. Any other type throws ClassCastException.
 */
public final class ShortcutEntityTimestampExtractor implements KeyGetter, IdGetter<ShortcutEntity> {
    @Override
    public final long getKey(Object obj) {
        return ((ShortcutEntity) obj).getRowId();
    }

    @Override
    public final long getId(ShortcutEntity obj) {
        return getKey(obj);
    }

}
