/*
 * Merges many one-method callback interfaces into one class, so a single object can be handed to
 * ad, watchdog, search, renderer and window-inset APIs, with each call forwarding to a static
 * handler elsewhere. Only onResult and run read the type field set at construction and pick a
 * handler from it. The other callbacks forward the same way for every instance. The type is the
 * only state and never changes after construction, so an instance always takes the same branch.
 */
package com.miui.maml.util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener;
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;
import com.miui.maml.ScreenElementRoot;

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

public final class SwitchDispatchCallback
implements RendererCoreCache.OnCreateRootCallback,
OnApplyWindowInsetsListener,
IViewMoreListener,
IPermissionHandleListener,
ReportCallback,
SafeCallable.Task2,
AnrWatchDog.AnrListener,
AnrWatchDog.TimeTransformer,
AnrWatchDog.InterruptListener {

    // Selects which of the merged callbacks an instance stands for.
    public final int type;

    /**
     * Any int is accepted; a type with no matching case goes to the default path of onResult and
     * run.
     */
    public SwitchDispatchCallback(int type) {
        this.type = type;
    }

    /**
     * Converts through AnrWatchDog.transformTime, whatever the type.
     */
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

    @Override
    public void onPermissionHandled(int index, boolean granted) {
        int viewType = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE;
    }

    @Override
    public void onViewMore(int index) {
        int viewType = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE;
    }

    @Override
    public void onAnr(AnrError anrError) {
        AnrWatchDog.throwAnr(anrError);
    }

    /**
     * Hands each new root to LargeIconsHelper, whatever the type.
     */
    @Override
    public void onCreateRoot(ScreenElementRoot screenElementRoot) {
        LargeIconsHelper.onRootCreated(screenElementRoot);
    }

    /**
     * Types 15, 16 and 17 each call one handler and return; any other type, such as 19, leaves the
     * switch and reaches doNothingN.
     */
    @Override
    public void run() {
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

    /**
     * Sets left, top and right padding to 0, replacing whatever padding the view had on those
     * sides.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Pad the bottom by the IME height, or by the navigation bar when no IME is shown.
        Insets navigationInsets = insets.getInsets(2);
        int bottom = insets.getInsets(8).bottom;
        // With no keyboard the IME bottom is 0, so a 48-pixel navigation bar gives padding 48; a
        // 300-pixel keyboard gives 300 whatever the bar.
        if (bottom <= 0) {
            bottom = navigationInsets.bottom;
        }
        view.setPadding(0, 0, 0, bottom);
        // Returns the insets as received, not consumed.
        return insets;
    }
}
