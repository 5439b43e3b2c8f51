/*
 * Builds a shopping-app shortcut entry for global search. createIcon prepares an AppContainer with
 * the app icon and launch component, then starts a "shopping" search through the SelleTec
 * mediation component. It then waits for its MultiListener callback to complete a future with the
 * final container. The icon is looked up from the installed package, with a bundled drawable as
 * fallback, and kept in the icon field for later calls. If the wait times out, fails or is
 * interrupted, the locally built container is returned instead.
 */
package app.search.source;

import app.util4.Logger2;
import selletec.core.SelleTec;
import selletec.core.SharedState;
import selletec.core.MixerSearchLayer;
import newsfeed.request.WidgetHolder;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.camera.camera2.internal.MultiListener;

import finder.config.SearchConfig;
import app.delegate.FinderAppDelegate;
import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;

import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.ui.R;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LazadaSource extends ShortcutItem {
    public final Application application;
    /**
     * Cached across calls; while it is null, createIcon resolves it from the package manager.
     */
    public Drawable icon;

    public LazadaSource(Application application) {
        this.application = application;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public int getType2() {
        return 2;
    }

    @Override
    public String getLabel() {
        return "LazadaSource";
    }

    @Override
    public ComponentName getComponent() {
        // Parsed fresh on each call from a flattened package/class string; createIcon uses its
        // package part for the icon lookup and sets the whole name on the container.
        return ComponentName.unflattenFromString("com.lazada.android/com.lazada.activities.EnterActivity");
    }

    @Override
    public AppContainer createIcon(Context context, int iconDpi, String query) {
        AdRequestBean adRequest = new AdRequestBean();
        // Ad request for the global-search shopping ad unit, tagged with the configured test code;
        // the MixerSearchLayer below carries it into the search.
        adRequest.addAdId(
                true,
                FinderAppDelegate.auth.adUnitId.globalSearchSearchShopping,
                10,
                0,
                39,
                45,
                null,
                null,
                SearchConfig.getTestCode(), false
        );
        // Completed by the MultiListener when the search result arrives; the calling thread blocks
        // on it below.
        CompletableFuture<AppContainer> future = new CompletableFuture<>();
        AppContainer shortcutInfo = new AppContainer();
        shortcutInfo.selected = true;
        Context context1 = this.application;
        if (this.icon == null) {
            try {
                icon = context1.getPackageManager().getApplicationIcon(getComponent().getPackageName());
            } catch (PackageManager.NameNotFoundException ex) {
                icon = context1.getDrawable(R.drawable.selletec_ui_ic_lazada);
            }
        }
        shortcutInfo.icon = this.icon;
        shortcutInfo.componentName = getComponent();
        // Completes the future once the shopping search delivers its result
        MultiListener resultCallback = new MultiListener(this, query, shortcutInfo, future);
        // Search parameters: page size 10, a 1000 ms layer timeout, and the callback passed as
        // queryOptions so results reach the future.
        MixerSearchLayer mixerSearchLayer = new MixerSearchLayer();
        mixerSearchLayer.adRequest = adRequest;
        mixerSearchLayer.source = null;
        mixerSearchLayer.isLoadingMore = false;
        mixerSearchLayer.position = 0;
        mixerSearchLayer.status = 0;
        mixerSearchLayer.queryText = "Columbus";
        mixerSearchLayer.isSecond = false;
        mixerSearchLayer.isFirst = false;
        mixerSearchLayer.tag = null;
        mixerSearchLayer.resultFilter = null;
        mixerSearchLayer.pageSize = 10;
        mixerSearchLayer.timeout = 1000L;
        mixerSearchLayer.queryOptions = resultCallback;
        boolean initialized = SelleTec.initialized;
        SelleTec selleTec = SharedState.state;
        SelleTec.checkInitialized();
        WidgetHolder searchMixer = selleTec.mediationComponent;
        Logger2.d("SelleTec:MixerSearchLayer", "shopping search");
        // Starts the search under the "shopping" key with the user's query; results arrive
        // asynchronously through resultCallback.
        searchMixer.startSearch("shopping", mixerSearchLayer, query);
        try {
            // Blocks for at most two seconds; on success the container delivered by the callback
            // replaces the local one.
            shortcutInfo = future.get(2, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag cleared by the interrupted wait so code further up
                // the thread can still see it.
                Thread.currentThread().interrupt();
            }
            Logger2.d("LazadaSource", "getSuggestions error: " + e.getMessage());
        }
        return shortcutInfo;
    }

}
