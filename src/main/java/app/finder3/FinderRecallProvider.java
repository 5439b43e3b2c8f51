/*
 * A FinderPage whose view, media session and data source are all null and that reports itself
 * unavailable. Its working part, loadItems, returns the recall entries for a group key from a
 * shared static cache, filling that cache with three default groups on first use.
 */
package app.finder3;

import androidx.appcompat.app.MultiItemChildClickListener;

import app.finder.core.FinderPage;
import app.recall.BaseRecaller;
import app.recall.RecallEntry;
import app.search.ai.AiSearchManager;

import com.mi.selletec.strategy.local.recall.RecallConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class FinderRecallProvider extends FinderPage {
    @Override
    public final MultiItemChildClickListener createView() {
        return null;
    }

    @Override
    public final android.support.v4.media.MultiRoleCallback getMediaSession() {
        return null;
    }

    @Override
    public final AiSearchManager getDataSource() {
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final List loadItems(int i) {
        // The map is RecallConfig's static cache, so the defaults written below become visible to
        // every other reader of it.
        LinkedHashMap linkedHashMap = RecallConfig.recallGroupCache;
        // Defaults are added only when the cache is completely empty. If any group was put there
        // first, none of keys 1, 2 or 43 are filled here.
        if (linkedHashMap.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new RecallEntry("algorithm_app_drawer"));
            linkedHashMap.put(1, arrayList);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(new RecallEntry("algorithm_shortcut_drawer"));
            linkedHashMap.put(2, arrayList2);
            ArrayList arrayList3 = new ArrayList();
            arrayList3.add(new BaseRecaller("algorithm_setting", false));
            linkedHashMap.put(43, arrayList3);
        }
        // Any key not in the map, such as 3, yields null.
        return (List) linkedHashMap.get(Integer.valueOf(i));
    }
}
