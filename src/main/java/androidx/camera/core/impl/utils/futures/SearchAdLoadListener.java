package androidx.camera.core.impl.utils.futures;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.cache2.AppCache;
import app.finder.RecentUsageUtil;
import app.finder.core.AdLoadListener;
import app.search.request.AdItemConsumer;
import app.search.request.ContainerMerger;
import app.search.request.FinderSearchRequest;
import app.startup.StartupTracer;
import app.util4.Logger2;

import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.FinderContainer;

import java.util.ArrayList;
import java.util.List;

import selletec.core.LoaderTask;
import selletec.core.MixerSearchLayer;
import selletec.core.SharedState;
import selletec.core.TypedWrapper;

/**
 * The app's own ad-result listener under a numbered camera name (not a camera class). Kind 5 is
 * FinderSearchRequest.loadAds' callback: list holds the local results the ads were loaded for (null
 * without any). A loaded ad result is merged into the request's stored containers when local
 * search is on; a failed one (2/6) passes on what is stored, or, in the zero state with no local
 * results, recently used launchable apps instead.
 */
public final class SearchAdLoadListener implements AdLoadListener {
    public final Object target;
    public final long time;
    public final List list;
    public final int kind;

    public SearchAdLoadListener(Object target, long time, List list, int kind) {
        this.target = target;
        this.time = time;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded(TypedWrapper result) {
        FinderSearchRequest request = (FinderSearchRequest) this.target;
        if (LoaderTask.isCancelled()) {
            return;
        }
        int code = result.number;
        Logger2.d("FinderSearchRequest", "FinderSearchRequest run() zero ad search result: code: " + code + ", message: "
                + result.extra + " cost time: " + (System.currentTimeMillis() - this.time) + "ms");
        ContainerMerger merger = request.containerMerger;
        MixerSearchLayer layer = request.owner;
        if (code != 2 && code != 6) {
            // With local search on, the ads join the stored local containers; the code becomes 1
            // for an empty query and 5 otherwise.
            if (request.callback.isReady()) {
                merger.mergeContainers(result);
                result = new TypedWrapper(request.emptyQuery ? 1 : 5, "Natvie app fill", merger.getContainers());
            }
            request.dispatchResult(result);
            AdRequestBean adRequest = layer.adRequest;
            StartupTracer reporter = (StartupTracer) AppCache.cache.get(StartupTracer.class);
            if (reporter != null && adRequest != null) {
                List items = (List) result.payload;
                adRequest.mAdItems.forEach(new AdItemConsumer(this.time, reporter, items == null || items.isEmpty() ? 1 : 0));
            }
            return;
        }
        if (this.list != null || code != 2) {
            List ads = (List) result.payload;
            // A failed text search with nothing to add sends nothing: its local results went out
            // already.
            if (ads != null && !ads.isEmpty()) {
                merger.mergeContainers(result);
            } else if (!request.emptyQuery) {
                return;
            }
            request.dispatchResult(new TypedWrapper(code, "Natvie app fill", merger.getContainers()));
            return;
        }
        // No results for the zero state: fill with launchable installed apps instead, two more
        // packages than the limit so that skipped ones can still leave it full.
        int limit = layer.position * layer.pageSize;
        Context context = SharedState.state.getContext();
        List<String> packageNames = RecentUsageUtil.getRecentApps(limit + 2, context);
        Logger2.i("FinderSearchRequest", "Filling original size: " + packageNames.size());
        PackageManager packageManager = context.getPackageManager();
        ArrayList apps = new ArrayList();
        for (String packageName : packageNames) {
            if (apps.size() >= limit) {
                break;
            }
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageName);
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.d("SelleTec", "PackageManager.NameNotFoundException: " + e.getMessage());
            }
            if (resolveInfo == null || packageInfo == null || packageInfo.applicationInfo == null) {
                Logger2.i("FinderSearchRequest", "Filling filtered: " + packageName);
                continue;
            }
            apps.add(new AppEntity(-1, packageName, resolveInfo.loadLabel(packageManager),
                    resolveInfo.activityInfo.applicationInfo.loadDescription(packageManager), 1, 0,
                    packageInfo.applicationInfo.loadIcon(packageManager), null));
        }
        ArrayList containers = new ArrayList();
        if (!apps.isEmpty()) {
            containers.add(new FinderContainer(null, 11, apps));
            Logger2.i("FinderSearchRequest", "Filling result size: " + apps.size());
        }
        request.dispatchResult(containers.isEmpty() ? new TypedWrapper(20, "filling app empty", null)
                : new TypedWrapper(1, "filling app success", containers));
    }
}
