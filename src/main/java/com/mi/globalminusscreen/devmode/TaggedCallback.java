/*
 * Implements several unrelated callback interfaces, so one object type can be handed to the
 * privacy page, app-open ads, MAML preview loading, ad-container caching, picker drag bounds and
 * launcher drag drops. Each instance carries an opaque target and argument. The callback method
 * that actually fires decides how they are cast, and onContainerLoaded also picks its branch from
 * kind. Successful ad-container loads are stored into maps owned by the target, keyed by the
 * AdRequestItem passed as argument. Empty or null loads leave those maps untouched.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.privacy.listener.OnPrivacySateListener;
import com.mi.globalminusscreen.gdpr.OnDismissListener;
import com.mi.globalminusscreen.gdpr.PrivacyActivity;
import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.base.PickerRectCallback;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper;
import com.miui.maml.ScreenElementRoot;
import com.xiaomi.miglobaladsdk.appopenad.AppOpenAdManager;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ads.columbus.ColumbusComponent;
import app.util4.BlockingCallable;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.drag.DragDropHandler;
import app.widget.drag.DragObject;
import app.widget.drag.WidgetDragSource;
import columbus.CachedAd;
import columbus.ColumbusMediation;
import picker.drag.IxsaZoEvent;
import app.preview.PickerItemHolder;
import app.service.ItemClickHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Shared callback whose behaviour is selected by {@link #kind}.
 */
public final class TaggedCallback implements OnDismissListener,
        PickerRectCallback, INativeAd.IOnAdDismissedListener, OnPrivacySateListener,
        PickerDetailItemMamlResLoadHelper.OnMamlResLoadListener,
        app.ads.columbus.ContainerCallback, columbus.ContainerCallback,
        DragDropHandler {
    /**
     * Only onContainerLoaded switches on kind. Every other method
     * ignores it and depends only on the runtime types of target and argument. A wrong pairing
     * fails with ClassCastException when the callback fires, not when the object is built.
     */
    public final int kind;

    /**
     * The object that receives the callback's work. Depending on the method that fires, it is a
     * PrivacyActivity, AppOpenAdManager, PickerItemHolder, ColumbusComponent, ColumbusMediation,
     * PickerActivity or WidgetDragSource.
     */
    public final Object target;

    /**
     * Data paired with target. It is an Intent (which may be null), a NativeAdWrapper, a tag
     * String, an AdRequestItem, an IxsaZoEvent or a BlockingCallable, matching the same method.
     */
    public final Object argument;

    public TaggedCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onDismiss() {
        int state = PrivacyActivity.NO_FLAGS;
        PrivacyActivity activity = (PrivacyActivity) this.target;
        // The agree broadcast goes out before the original intent is replayed.
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast(new Intent("ACTION_PRIVACY_PAGE_AGREE"));
        Intent originIntent = (Intent) this.argument;
        if (originIntent != null) {
            // Intents addressed to ItemClickHandler are handled in-process. Any other non-null
            // intent is started from the activity.
            if (originIntent.getComponent() != null
                    && TextUtils.equals(originIntent.getComponent().getClassName(), ItemClickHandler.class.getName())) {
                ItemClickHandler.dispatchItemClick(activity.getApplicationContext(), originIntent);
                Logger2.info("PrivacyHelper", "privacy layout: dismiss, click widget.." + originIntent.getAction());
            } else {
                com.mi.globalminusscreen.utiltools.util.AppUtils.startActivity(activity, originIntent);
                Logger2.info("PrivacyHelper", "privacy layout: dismiss, not widget click, startActivity: " + originIntent);
            }
        } else {
            Logger2.error("PrivacyHelper", "privacy layout: dismiss, origin intent is null!");
        }
        // The activity finishes on all three paths, including when the original intent is null.
        activity.finish();
    }

    @Override
    public void onAdDismissed(INativeAd iNativeAd) {
        // Forwards the stored manager and wrapper, together with the dismissed ad, to a static
        // helper on AppOpenAdManager.
        AppOpenAdManager.dispatchAdDismissed((AppOpenAdManager) this.target, (NativeAdWrapper) this.argument, iNativeAd);
    }

    @Override
    public void onLoadComplete(String tag, String path, ScreenElementRoot screenElementRoot) {
        PickerItemHolder pickerItemHolder = (PickerItemHolder) this.target;
        // A post happens only when a root was loaded and the tag equals the one this holder asked
        // for. A null root, or a result for another tag, only logs an error. argument must be a
        // non-null String, or equals throws.
        if (screenElementRoot != null && ((String) this.argument).equals(tag)) {
            // The holder and the loaded root travel together in the posted runnable.
            TaskExecutor.post(new com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(13, pickerItemHolder,
                    screenElementRoot));
            return;
        }
        Logger2.error("PreviewImageViewHost", "bindLiveMamlPreview failed, root=" + screenElementRoot);
    }

    @Override
    public void onContainerLoaded(FinderContainer finderContainer) {
        // kind 19 stores the bare container in ColumbusComponent. Every other kind wraps it with a
        // timestamp in ColumbusMediation.
        switch (this.kind) {
            case 19: {
                ColumbusComponent columbusComponent = (ColumbusComponent) this.target;
                if (finderContainer != null) {
                    List<FinderEntity> elements = finderContainer.mElements;
                    // A null container or an empty element list is dropped silently, so any entry
                    // already cached for this item stays.
                    if (elements != null && !elements.isEmpty()) {
                        AdRequestBean.AdRequestItem requestItem = (AdRequestBean.AdRequestItem) this.argument;
                        app.util4.Logger2.d("ColumbusComponent",
                                "preRequestCache loadAdCache id : " + requestItem.id + ", size : "
                                        + finderContainer.mElements.size());
                        // put replaces an earlier container cached for the same request item.
                        columbusComponent.cachedContainers.put(requestItem, finderContainer);
                    }
                }
                return;
            }
            default: {
                ColumbusMediation columbusMediation = (ColumbusMediation) this.target;
                if (finderContainer != null) {
                    List<FinderEntity> elements = finderContainer.mElements;
                    if (elements != null && !elements.isEmpty()) {
                        AdRequestBean.AdRequestItem requestItem2 = (AdRequestBean.AdRequestItem) this.argument;
                        app.util4.Logger2.d("MediationComponent",
                                "preRequestCache loadAdCache id : " + requestItem2.id + ", size : "
                                        + finderContainer.mElements.size());
                        HashMap cachedAds = columbusMediation.cachedAds;
                        // Unlike the kind 19 branch, this stores a CachedAd that records when the
                        // container arrived.
                        long currentTimeMillis = System.currentTimeMillis();
                        CachedAd cachedAd = new CachedAd();
                        cachedAd.cachedAt = currentTimeMillis;
                        cachedAd.container = finderContainer;
                        // Keyed by the request item, so a later load for the same item replaces
                        // the older CachedAd.
                        cachedAds.put(requestItem2, cachedAd);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void applyBounds(Rect rect) {
        // Passes the activity and the event, with the final rect, to a static handler on
        // PickerActivity.
        PickerActivity.handleDragEndRect((PickerActivity) this.target, (IxsaZoEvent) this.argument, rect);
    }

    @Override
    public void onDragDrop(DragObject dragObject) {
        WidgetDragSource widgetDragSource = (WidgetDragSource) this.target;
        BlockingCallable blockingCallable = (BlockingCallable) this.argument;
        Logger2.info("LauncherDragSource", "METHOD_DRAG_END_WITH_RESULT " + dragObject);
        Bundle bundle = new Bundle();
        // drop_result is 1 when the source's own dragObject is marked dropped and -1 otherwise.
        // The dragObject parameter is only logged, never read for the result.
        bundle.putInt("drop_result", widgetDragSource.dragObject.dropped ? 1 : -1);
        // The bundle is handed back through the BlockingCallable supplied as argument.
        blockingCallable.offer2(bundle);
    }
}
