package app.countlimit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.homepage.cell.view.CellHost;
import com.mi.globalminusscreen.picker.iconv4.IconV4MainFragment;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

import androidx.appcompat.app.MultiItemChildClickListener;
import androidx.work.impl.model.c_2;

import app.config.PickerWidgetRepository;
import app.config2.RemoteConfigManager;
import app.dependency.TaskRunnable2;
import app.dispatch5.ColdLaunchBaseHelper;
import app.kotlin.reflect.MergedUtils;
import app.search10.BranchSearchTask;
import app.search10.GlobalSearchAlgorithm;
import app.search10.SearchProvider;
import app.service.ItemClickHandler;
import app.util4.DeviceUtils2;
import app.wrapper.ObjectHolder;

import selletec.core.TypedWrapper;

import java.util.ArrayList;

/**
 * Runs one small deferred action on target with arg, selected by kind: 7 (the cold-launch helper's
 * held onEnter, run once its widgets are restored), 8 (the cold launch's background init: the
 * loaded widget list goes to the helper's loader and its restore starts at once, without waiting
 * for the screen's entry), 9 (the widget center's count-limit result, on its header's thread: a
 * reached limit is the content fragment's forbid-to-add notice, onRetry), 10 (the health card's
 * click from outside, once the minus screen has scrolled to it: dispatched as the card's detail
 * shortcut click, which opens the exercise details), 12 (a global search result, which ObjectHolder
 * posts on the search's handler: shown and collected for the best match by TaskRunnable2 kind 20),
 * 13 (a searchable app that the search queries: reported as asked for results, under its source's
 * name with the query of the filter's provider), 21 (the widget search's preload of a widget's
 * MaMl, through its repository), 22 (the details that the preload loaded, handed on by
 * ObjectHolder: kept, stored and downloaded by the repository), 24 (RemoteConfigManager.init again
 * with its runnable once Firebase is ready), 25 (the manager's fetch, whose completion c_2 reports
 * to arg, the fetcher's DelegatingListener) and 26 (the news feed that NewsFeedUtils applied: kept
 * as the feed's cache of this region, which the news cards and lists read when they have no news).
 * Any other kind does nothing.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public MultiTaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((ColdLaunchBaseHelper) this.target).onEnter((CellHost) this.arg);
                return;
            case 8:
                ColdLaunchBaseHelper helper = (ColdLaunchBaseHelper) this.target;
                helper.loader.offer2(this.arg);
                helper.processInitialization();
                return;
            case 9:
                LimitResult limitResult = (LimitResult) this.arg;
                if (limitResult != null && limitResult.isAllLimited()) {
                    ((IconV4MainFragment) this.target).onRetry();
                }
                return;
            case 10:
                Intent intent = (Intent) this.target;
                intent.setAction("health.action.HEALTH_DETAIL_SHORTCUT_CLICK");
                ItemClickHandler.dispatchItemClick((Context) this.arg, intent);
                return;
            case 12:
                BranchSearchTask task = (BranchSearchTask) ((ObjectHolder) this.target).target;
                GlobalSearchAlgorithm algorithm = task.getSearchRef().get();
                // A result without a list (a failed search) shows as an empty one.
                Object containers = ((TypedWrapper) this.arg).payload;
                if (algorithm != null) {
                    new TaskRunnable2(20, task.query, algorithm, containers != null ? containers : new ArrayList(),
                            task.getSearchParams()).run();
                }
                return;
            case 13: {
                String pkg = ((ComponentName) this.arg).getPackageName();
                SearchableSource source;
                switch (pkg) {
                    case "com.miui.videoplayer": source = SearchableSource.MI_VIDEO; break;
                    case "com.android.contacts":
                    case "com.google.android.contacts": source = SearchableSource.CONTACT; break;
                    case "com.android.mms": source = SearchableSource.MMS; break;
                    case "com.miui.player": source = SearchableSource.MI_MUSIC; break;
                    case "com.android.thememanager": source = SearchableSource.MI_THEME; break;
                    case "com.xiaomi.glgm": source = SearchableSource.GAME_CENTER; break;
                    case "com.miui.notes": source = SearchableSource.NOTE; break;
                    case "com.mi.android.globalFileexplorer": source = SearchableSource.FILE; break;
                    case "com.mi.globalminusscreen": source = SearchableSource.WIDGET; break;
                    default: source = SearchableSource.OTHER; break;
                }
                SearchProvider provider = (SearchProvider) ((MultiItemChildClickListener) this.target).provider;
                MergedUtils.reportSearchResultRequest(source.getReportName(), pkg, provider.config.query);
                return;
            }
            case 21:
                ((PickerWidgetRepository) this.target).preloadWidget((String) this.arg);
                return;
            case 22:
                ((PickerWidgetRepository) ((ObjectHolder) this.target).target).keepDetails((ArrayList) this.arg);
                return;
            case 24:
                ((RemoteConfigManager) this.target).init((Runnable) this.arg);
                return;
            case 25:
                RemoteConfigManager manager = (RemoteConfigManager) this.target;
                if (manager.remoteConfig != null) {
                    manager.remoteConfig.fetchAndActivate().addOnCompleteListener(new c_2(0, manager, this.arg));
                }
                return;
            case 26:
                PrefHelpers.putString("news_feed_data_" + DeviceUtils2.getCachedRegion(), GsonUtil.toJson(this.arg));
                return;
            default:
                return;
        }
    }
}
