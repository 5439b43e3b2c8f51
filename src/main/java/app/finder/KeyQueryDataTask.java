/*
 * Turns a typed query into app and shortcut result cards. run passes the query through the
 * searcher's app recall strategies over the loaded app list, and through its shortcut strategies
 * over the shortcut holder. It converts the matches into AppEntity and ShortcutEntity objects and
 * posts two FinderContainer cards to the ViewAnimator callback. NormalQueryCallback builds this
 * task and hands it to the searcher's TaskDispatcher once loaded data exists. The task reads the
 * searcher's recall strategy sets and searchText, and titles shortcuts with its shortcutLabel.
 */
package app.finder;

import app.util4.Logger2;
import android.content.ComponentName;
import android.os.UserHandle;
import android.text.TextUtils;

import app.bridge.MultiTypeHolder;
import app.cache2.AppCache;
import app.dispatch6.NamedRunnable;
import app.keys.ComponentUserKey;
import app.privacy.hide.TorneDorCache;
import app.search.ViewAnimator;
import app.search.impl.BaseMatchItem;
import app.search.impl.WidgetMatchItem;
import app.sort.api.SortLogService;

import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.ShortcutEntity;
import com.mi.selletec.strategy.utils.KotlinBridgeKt;

import java.util.ArrayList;
import java.util.List;

public final class KeyQueryDataTask implements NamedRunnable {
    public final String query;
    public final AppInfoCache appsResult;
    /**
     * Its target is cast to ArrayList and passed unchanged as the candidate list for the shortcut
     * recall pass.
     */
    public final MultiTypeHolder shortcutsSource;
    public final ViewAnimator callback;
    public final NativeAppSearcher searcher;

    public KeyQueryDataTask(NativeAppSearcher searchImp, String query, AppInfoCache appsResult, MultiTypeHolder shortcutsSource, int limit, ViewAnimator callback) {
        this.searcher = searchImp;
        this.query = query;
        this.appsResult = appsResult;
        this.shortcutsSource = shortcutsSource;
        this.callback = callback;
    }

    @Override
    public final String getName() {
        return "NativeTask-keySearchDataSolve";
    }

    @Override
    public final void run() {
        ArrayList result = new ArrayList();
        // Results keep the order returned by executeStrategyBlocking; nothing here re-sorts them.
        List appEntityList = KotlinBridgeKt.executeStrategyBlocking(this.query, this.searcher.appsRecall, this.appsResult.apps);
        // The shortcut pass uses the same query but its own strategy set,
        // searcher.shortcutsRecall, which onRecallChanged can rebuild.
        List shortcutsResult = KotlinBridgeKt.executeStrategyBlocking(this.query, this.searcher.shortcutsRecall, (ArrayList) this.shortcutsSource.target);
        List appEntities = new ArrayList();
        int size = appEntityList.size();
        for (int index = 0; index < size; index++) {
            // Null matches and matches whose source is null are dropped without logging.
            BaseMatchItem entity = (BaseMatchItem) appEntityList.get(index);
            if (entity != null) {
                ComponentUserKey component = entity.source;
                if (component != null) {
                    ComponentName componentName = component.component;
                    String packageName = componentName.getPackageName();
                    // Packages listed in TorneDorCache.privacyApps never appear in results.
                    if (!TorneDorCache.privacyApps.contains(packageName)) {
                        UserHandle userHandle = entity.userHandle;
                        // Only the package, title, component and user handle come from the match;
                        // the match type is copied after construction.
                        AppEntity appEntity = new AppEntity(-1, packageName, entity.title, "", 1, 0, componentName, userHandle);
                        appEntity.matchType = entity.matchType;
                        appEntities.add(appEntity);
                    }
                }
            }
        }
        StringBuilder string = new StringBuilder("Apps getTitleMatchAndSortResult: ");
        string.append(appEntities);
        Logger2.i("SelleTec：NativeAppSearchImp", string.toString());
        ArrayList shortcutsEntities = new ArrayList();
        int size2 = shortcutsResult.size();
        for (int i = 0; i < size2; i++) {
            WidgetMatchItem shortcut = (WidgetMatchItem) shortcutsResult.get(i);
            // A shortcut is skipped when it is null, when its widgetId is empty, or when
            // filterIssueShortcut finds it repeats a contacts entry already collected in this
            // list.
            if (!(shortcut == null || TextUtils.isEmpty(shortcut.widgetId) || NativeAppSearcher.filterIssueShortcut(shortcutsEntities, shortcut))) {
                ComponentUserKey component = shortcut.source;
                if (component != null) {
                    shortcutsEntities.add(new ShortcutEntity(-1, shortcut.key, this.searcher.shortcutLabel(shortcut), shortcut.groupId, 2, 0, shortcut.widgetId, shortcut.compact, shortcut.priority, component.component));
                    // The check follows the add, so the list stops at five: adding the fifth makes
                    // the size 5, which is above 4.
                    if (shortcutsEntities.size() > 4) {
                        break;
                    }
                }
            }
        }
        StringBuilder string2 = new StringBuilder("Shortcuts getTitleMatchAndSortResult: ");
        string2.append(shortcutsEntities);
        Logger2.i("SelleTec：NativeAppSearchImp", string2.toString());
        // Both cards are always added, apps as type 21 before shortcuts as type 22, even when a
        // list is empty.
        result.add(new FinderContainer(null, 21, appEntities));
        result.add(new FinderContainer(null, 22, shortcutsEntities));
        // When a SortLogService is cached, it is handed the result list before posting.
        SortLogService sSearchCache = (SortLogService) AppCache.cache.get(SortLogService.class);
        if (sSearchCache != null) {
            sSearchCache.logSearchSort(result);
        }
        if (!TextUtils.isEmpty(this.searcher.searchText)) {
            result.isEmpty();
        }
        // The callback always receives a non-null list here, unlike the no-apps path in
        // NormalQueryCallback, which posts null.
        this.callback.postResults(result);
    }
}
