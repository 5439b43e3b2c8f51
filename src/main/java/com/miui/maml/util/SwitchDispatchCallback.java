package com.miui.maml.util;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener;
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;
import com.miui.maml.ScreenElementRoot;
import com.xiaomi.debug.AdInspectorActivity;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;
import com.zeus.gmc.sdk.mobileads.columbus.internal.tracking.TrackingCallbacks;
import com.zeus.gmc.sdk.mobileads.columbus.internal.tracking.TrackingHandler;

import io.sentry.a0_2;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.k1_2;
import io.sentry.l1_2;
import io.sentry.m0_2;

import java.lang.reflect.Constructor;
import java.util.Collection;

import p.haeg.adapters.AdQualityManager;
import p.haeg.adapters.AdResult2;
import p.haeg.adapters.AdWebController;
import p.haeg.adapters.AnrError;
import p.haeg.adapters.AnrWatchDog;
import p.haeg.adapters.BaseRequest2;
import p.haeg.adapters.HttpSuccessResult;
import p.haeg.adapters.ReportCallback;
import p.haeg.adapters.SafeCallable;
import p.haeg.adapters.WebAdRenderer;

/**
 * One instance implements many single-method callbacks; methods shared by several interfaces
 * branch on type, and any unmatched type falls to the last branch.
 */
public final class SwitchDispatchCallback
implements RendererCoreCache.OnCreateRootCallback,
OnApplyWindowInsetsListener,
DebugViewProvider,
ListenerSet.Event,
CacheKeyFactory,
ListenerSet.IterationFinishedEvent,
BitmapFactoryImageDecoder.BitmapDecoder,
DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
Id3Decoder.FramePredicate,
TrackingCallbacks.TrackingListener,
IViewMoreListener,
IPermissionHandleListener,
ReportCallback,
SafeCallable.Task2,
AnrWatchDog.AnrListener,
AnrWatchDog.TimeTransformer,
AnrWatchDog.InterruptListener,
l1_2,
m0_2 {

    // Selects which of the merged callbacks an instance stands for.
    public final int type;

    public SwitchDispatchCallback(int type) {
        this.type = type;
    }

    @Override
    public long transform(long timestamp) {
        return AnrWatchDog.transformTime(timestamp);
    }

    @Override
    public void onResult(AdResult2 result, String key, Object value) {
        // Types 19 and 14 cast value to HttpSuccessResult, so any other value type throws
        // ClassCastException there; every other type passes value uncast to ignoreCallback.
        switch (this.type) {
            case 19: {
                AdWebController.onSampleSaved(result, key, (HttpSuccessResult)value);
                return;
            }
            case 14: {
                WebAdRenderer.reportEvent(result, key, (HttpSuccessResult)value);
                return;
            }
            default: {
                BaseRequest2.ignoreCallback(result, key, value);
            }
        }
    }

    @Override
    public void onInterrupted(InterruptedException interruptedException) {
        AnrWatchDog.handleInterrupt(interruptedException);
    }

    /**
     * The object must be a Player.Listener, or the cast throws ClassCastException.
     */
    @Override
    public void invoke(Object object) {
        ((Player.Listener)object).onRenderedFirstFrame();
    }

    @Override
    public void invoke(Object object, FlagSet flagSet) {
        DefaultAnalyticsCollector.j0((AnalyticsListener)object, flagSet);
    }

    @Override
    public Bitmap decode(byte[] data, int length) {
        // Factory.a takes the length before the data, the reverse of this method's order.
        return BitmapFactoryImageDecoder.Factory.a(length, data);
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Only type 9 uses the Id3Decoder check; every other type uses the Mp3Extractor one.
        switch (this.type) {
            case 9: {
                return Id3Decoder.a(majorVersion, id0, id1, id2, id3);
            }
        }
        return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.a(width, height);
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return CacheKeyFactory.e(dataSpec);
    }

    @Override
    public void onPermissionHandled(int index, boolean granted) {
        int viewType = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE;
    }

    @Override
    public void onViewMore(int index) {
        int viewType = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE;
    }

    @Override
    public void onTrack(String tag, int value1, int value2, int value3, int value4) {
        TrackingHandler.handleTrack(tag, value1, value2, value3, value4);
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public void onAnr(AnrError anrError) {
        AnrWatchDog.throwAnr(anrError);
    }

    @Override
    public Constructor getConstructor() {
        // Type 7 gets DefaultExtractorsFactory.c(); any other type gets b().
        switch (this.type) {
            case 7: {
                return DefaultExtractorsFactory.c();
            }
        }
        return DefaultExtractorsFactory.b();
    }

    @Override
    public void onCreateRoot(ScreenElementRoot screenElementRoot) {
        LargeIconsHelper.onRootCreated(screenElementRoot);
    }

    @Override
    public void run() {
        // Types 15, 16 and 17 each have their own action; every other type runs doNothingN.
        switch (this.type) {
            case 15: {
                AdQualityManager.installExceptionHandler();
                return;
            }
            case 16: {
                AdWebController.doNothingL();
                return;
            }
            case 17: {
                AdWebController.doNothingM();
                return;
            }
        }
        AdWebController.doNothingN();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Type 1 hands the insets to AdInspectorActivity and skips the padding logic below.
        switch (this.type) {
            case 1: {
                return AdInspectorActivity.applyWindowInsetsStatic(view, insets);
            }
        }
        // Pad the bottom by the IME height, or by the navigation bar when no IME is shown.
        Insets navigationInsets = insets.getInsets(2);
        // Type mask 8 is the IME and 2 the navigation bars. For example, an IME bottom of 0 with a
        // 48 px navigation bar gives padding 48, and an IME bottom of 900 gives 900.
        int bottom = insets.getInsets(8).bottom;
        if (bottom <= 0) {
            bottom = navigationInsets.bottom;
        }
        // Left, top and right padding are set to zero, replacing any earlier values.
        view.setPadding(0, 0, 0, bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public void h(k1_2 scope) {
        scope.b = null;
        scope.c = null;
        scope.d.clear();
        Collection collection = scope.e;
        collection.clear();
        // The collection is cleared before this loop, so every observer's task carries it already
        // empty.
        for (a0_2 observer : scope.i.getScopeObservers()) {
            ((PersistingScopeObserver)observer).setBreadcrumbs(collection);
        }
        // These clears run only after all observers have been handed their tasks.
        scope.f.clear();
        scope.g.clear();
        scope.h.clear();
        scope.a();
        scope.o.clear();
    }
}
