package com.mi.globalminusscreen.devmode;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.SurfaceRequest$TransformationInfoListener;
import androidx.camera.core.d2_2;
import androidx.camera.core.impl.r0_2;
import androidx.camera.core.impl.utils.futures.l_2;
import androidx.camera.core.processing.util.GLUtils$InputFormat;
import androidx.concurrent.futures.m_2;

import com.bumptech.glide.manager.n_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.privacy.listener.OnPrivacySateListener;
import com.mi.selletec.ui.globalsearch.widget.adapter.BaseQuickAdapter$OnItemClickListener;
import com.mi.globalminusscreen.gdpr.OnDismissListener;
import com.mi.globalminusscreen.gdpr.PrivacyActivity;
import com.mi.globalminusscreen.homepage.cell.drag.OnDeleteListener;
import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.base.PickerRectCallback;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper;
import com.miui.maml.ScreenElementRoot;
import com.xiaomi.miglobaladsdk.appopenad.AppOpenAdManager;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.c2oc2i;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.cicc2iiccc;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.c2oicci2;

import app.background.ResponseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callback.CallbackHolder;
import callback.CallbackRequest;
import checks.StateChecks;
import app.ads.columbus.ColumbusComponent;
import columbus.ContainerCallbackHolder;
import app.util4.BlockingCallable;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.drag.DragCallback;
import app.widget.drag.DragController;
import app.widget.drag.DragDropHandler;
import app.widget.drag.DragObject;
import app.widget.drag.WidgetDragSource;
import app.search.request.DelegatingListener;
import columbus.CachedAd;
import columbus.ColumbusMediation;
import picker.drag.IxsaZoEvent;
import pipeline.ResultListener;
import app.preview.PickerItemHolder;
import scale.ScaleHolder;
import tracing.TraceHeaders;
import app.service.ItemClickHandler;

import io.branch.search.internal.sqlite.C;
import io.branch.search.internal.sqlite.x_2;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.core.r_2;
import io.sentry.e0_2;
import io.sentry.k1_2;
import io.sentry.l1_2;
import io.sentry.m0_2;
import io.sentry.m2_2;
import io.sentry.protocol.a0_2;
import io.sentry.s0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Shared callback whose behaviour is selected by {@link #kind}.
 */
public final class TaggedCallback implements BaseQuickAdapter$OnItemClickListener, OnDismissListener,
        PickerRectCallback, INativeAd.IOnAdDismissedListener, c2oicci2.c2oc2o, ListenerSet.Event,
        ListenerSet.IterationFinishedEvent, OnPrivacySateListener,
        PickerDetailItemMamlResLoadHelper.OnMamlResLoadListener, ContainerCallbackHolder,
        app.ads.columbus.ContainerCallback, columbus.ContainerCallback,
        DragCallback, DragDropHandler, SurfaceRequest$TransformationInfoListener, m0_2, io.sentry.util.a_2, l1_2,
        C, androidx.camera.core.impl.utils.futures.a_2 {
    /**
     * Only coo2iico, onContainerLoaded and invoke(Object) switch on kind. Every other method
     * ignores it and depends only on the runtime types of target and argument. A wrong pairing
     * fails with ClassCastException when the callback fires, not when the object is built.
     */
    public final int kind;

    public final Object target;

    public final Object argument;

    /**
     * Nothing is validated here. Each callback method casts target and argument to the types its
     * branch expects.
     */
    public TaggedCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onDismiss() {
        int state = PrivacyActivity.NO_FLAGS;
        PrivacyActivity activity = (PrivacyActivity) this.target;
        // The agree broadcast goes out before the original intent is routed, so receivers hear it
        // even when that intent is null.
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
        // The activity finishes on every path, including the null-intent error path.
        activity.finish();
    }

    @Override
    public void onAdDismissed(INativeAd iNativeAd) {
        AppOpenAdManager.dispatchAdDismissed((AppOpenAdManager) this.target, (NativeAdWrapper) this.argument, iNativeAd);
    }

    @Override
    public void onLoadComplete(String tag, String path, ScreenElementRoot screenElementRoot) {
        PickerItemHolder pickerItemHolder = (PickerItemHolder) this.target;
        // argument must be a non-null String tag. A null root or a mismatched tag applies nothing,
        // and both cases log the same failure line.
        if (screenElementRoot != null && ((String) this.argument).equals(tag)) {
            // The root is applied through a posted task rather than inline in this callback.
            TaskExecutor.post(new com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(13, pickerItemHolder,
                    screenElementRoot));
            return;
        }
        Logger2.error("PreviewImageViewHost", "bindLiveMamlPreview failed, root=" + screenElementRoot);
    }

    @Override
    public void coo2iico(View view, int index, ViewGroup viewGroup) {
        // Only kind 4 goes to c2oc2i; every other kind goes to cicc2iiccc.
        switch (this.kind) {
            case 4:
                c2oc2i.b((c2oc2i) this.target, (Runnable) this.argument, view, index, viewGroup);
                return;
            default:
                cicc2iiccc.a((cicc2iiccc) this.target, (Runnable) this.argument, view, index, viewGroup);
                return;
        }
    }

    @Override
    public void onContainerLoaded(FinderContainer finderContainer) {
        // Kind 19 fills ColumbusComponent.cachedContainers; every other kind fills
        // ColumbusMediation.cachedAds. A null container or an empty element list caches nothing,
        // so any earlier entry for the request stays. A non-empty result replaces the earlier
        // entry for the same request item.
        switch (this.kind) {
            case 19: {
                ColumbusComponent columbusComponent = (ColumbusComponent) this.target;
                if (finderContainer != null) {
                    List<FinderEntity> elements = finderContainer.mElements;
                    if (elements != null && !elements.isEmpty()) {
                        AdRequestBean.AdRequestItem requestItem = (AdRequestBean.AdRequestItem) this.argument;
                        app.util4.Logger2.d("ColumbusComponent",
                                "preRequestCache loadAdCache id : " + requestItem.id + ", size : "
                                        + finderContainer.mElements.size());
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
                        // The wall-clock time of the load is stored, so the recorded age shifts if
                        // the device clock is changed.
                        long currentTimeMillis = System.currentTimeMillis();
                        CachedAd cachedAd = new CachedAd();
                        cachedAd.cachedAt = currentTimeMillis;
                        cachedAd.container = finderContainer;
                        cachedAds.put(requestItem2, cachedAd);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void b(androidx.camera.core.j_2 transformationInfo) {
        GLUtils$InputFormat inputFormat;
        final CallbackHolder callbackHolder = (CallbackHolder) this.target;
        final d2_2 surfaceRequest = (d2_2) this.argument;
        // YUV is chosen only when both flags hold; otherwise DEFAULT is used.
        if (surfaceRequest.c.a() && transformationInfo.d) {
            inputFormat = GLUtils$InputFormat.YUV;
        } else {
            inputFormat = GLUtils$InputFormat.DEFAULT;
        }
        final CallbackRequest callbackRequest = callbackHolder.request;
        // These checks run before the format comparison. An uninitialised request or a call off
        // the GL thread fails even when the format is unchanged.
        StateChecks.checkInitialized(true, callbackRequest.initialized);
        StateChecks.checkThread(callbackRequest.glThread);
        // applyInputFormat runs only on an actual change, so repeated updates with the same format
        // cost nothing.
        if (callbackRequest.inputFormat != inputFormat) {
            callbackRequest.inputFormat = inputFormat;
            callbackRequest.applyInputFormat(callbackRequest.textureId);
        }
    }

    @Override
    public void applyBounds(Rect rect) {
        PickerActivity.handleDragEndRect((PickerActivity) this.target, (IxsaZoEvent) this.argument, rect);
    }

    @Override
    public void h(k1_2 scope) {
        SentryGestureListener gestureListener = (SentryGestureListener) this.target;
        e0_2 transaction = (e0_2) this.argument;
        // The empty-slot check and the bind share the scope lock, so two transactions cannot both
        // see the slot empty. The one already bound wins; the newcomer is only logged at DEBUG.
        synchronized (scope.l) {
            if (scope.a == null) {
                scope.b(transaction);
            } else {
                gestureListener.i_2.getLogger()
                        .g(SentryLevel.DEBUG,
                                "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                                transaction.getName());
            }
        }
    }

    @Override
    public Object d() {
        s0_2 reader = (s0_2) this.argument;
        try {
            return reader.Y();
        } catch (Exception e) {
            // Fall back to the other numeric readers when the first one fails.
            Number number;
            try {
                number = reader.V();
            } catch (Exception e2) {
                // The last reader is unguarded: if it also throws, its exception reaches the
                // caller.
                number = reader.b0();
            }
            return number;
        }
    }

    /**
     * Baggage is created on first use and stored back into the headers. Values are filled only
     * while baggage.h is true, and h is then cleared. A second call on the same headers therefore
     * changes nothing.
     */
    public void attachSentryContext(TraceHeaders traceHeaders) {
        n_2 baggage = (n_2) traceHeaders.baggage;
        final m2_2 options = (m2_2) this.target;
        if (baggage == null) {
            baggage = new n_2(options.getLogger());
            traceHeaders.baggage = baggage;
        }
        if (baggage.h) {
            final k1_2 scope = (k1_2) this.argument;
            TraceHeaders traceHeaders2 = scope.p;
            a0_2 user = scope.b;
            baggage.o("sentry-trace_id", ((io.sentry.protocol.r_2) traceHeaders2.traceId).toString());
            baggage.o("sentry-public_key", (String) new ResponseHandler(options.getDsn()).publicKey);
            baggage.o("sentry-release", options.getRelease());
            baggage.o("sentry-environment", options.getEnvironment());
            // With no user on the scope the segment is set to null.
            baggage.o("sentry-user_segment", user != null ? n_2.l(user) : null);
            // Transaction, sample rate and sampled are written explicitly as null here.
            baggage.o("sentry-transaction", null);
            baggage.o("sentry-sample_rate", null);
            baggage.o("sentry-sampled", null);
            baggage.h = false;
        }
    }

    /**
     * Writes the ANR timestamp as decimal text to last_anr_report in the cache dir. Without append
     * mode, FileOutputStream truncates the file, so only the latest marker is kept. For example,
     * 1700000000000 is stored as those 13 digits. A null timestamp is written as the text "null".
     */
    @Override
    public void accept(Object obj) {
        r_2 anrEvent = (r_2) obj;
        io.sentry.cache.b_2 cache = (io.sentry.android.core.cache.a_2) this.target;
        Long timestamp = (Long) anrEvent.j;
        ILogger logger = ((SentryAndroidOptions) this.argument).getLogger();
        SentryLevel level = SentryLevel.DEBUG;
        logger.g(level, "Writing last reported ANR marker with timestamp %d", new Object[]{timestamp});
        m2_2 options = cache.g;
        String cacheDirPath = options.getCacheDirPath();
        // With no cache dir the marker is skipped after a DEBUG log, not treated as an error.
        if (cacheDirPath == null) {
            options.getLogger().g(level, "Cache dir path is null, the ANR marker will not be written");
            return;
        }
        File file = new File(cacheDirPath, "last_anr_report");
        try (OutputStream stream = new FileOutputStream(file)) {
            stream.write(String.valueOf(timestamp).getBytes(io.sentry.cache.b_2.m));
            stream.flush();
        } catch (Throwable e) {
            options.getLogger().c(SentryLevel.ERROR, "Error writing the ANR marker to the disk", e);
        }
    }

    @Override
    public void invoke(Object obj) {
        // kind picks both the handler and the cast of argument. Any kind not listed, such as 8,
        // falls through to the Tracks handler and needs a Tracks argument.
        switch (this.kind) {
            case 6:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) this.target, (CueGroup) this.argument);
                return;
            case 7:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) this.target, (List) this.argument);
                return;
            case 9:
                ((AnalyticsListener) obj).onVideoSizeChanged((AnalyticsListener.EventTime) this.target, (VideoSize) this.argument);
                return;
            case 10:
                ((AnalyticsListener) obj).onTrackSelectionParametersChanged((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.argument);
                return;
            case 11:
                ((AnalyticsListener) obj).onAvailableCommandsChanged((AnalyticsListener.EventTime) this.target, (Player.Commands) this.argument);
                return;
            case 12:
                ((AnalyticsListener) obj).onMetadata((AnalyticsListener.EventTime) this.target, (Metadata) this.argument);
                return;
            case 13:
                ((AnalyticsListener) obj).onPlaybackParametersChanged((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.argument);
                return;
            case 14:
                ((AnalyticsListener) obj).onDeviceInfoChanged((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.argument);
                return;
            case 15:
                ((AnalyticsListener) obj).onAudioAttributesChanged((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.argument);
                return;
            default:
                ((AnalyticsListener) obj).onTracksChanged((AnalyticsListener.EventTime) this.target, (Tracks) this.argument);
                return;
        }
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        // The FlagSet variant ignores kind and always needs a DefaultAnalyticsCollector and a
        // Player.
        DefaultAnalyticsCollector.n((DefaultAnalyticsCollector) this.target, (Player) this.argument, (AnalyticsListener) obj, flagSet);
    }

    @Override
    public ListenableFuture apply(Object obj) {
        // Quality and rotation come from the first config only, with defaults of 100 and 0 when
        // unset. The list must be non-empty or get(0) throws.
        final androidx.camera.core.impl.b_2 captureSessionHolder = (androidx.camera.core.impl.b_2) this.target;
        final ArrayList list = (ArrayList) this.argument;
        Integer quality = (Integer) ((r0_2) list.get(0)).b.h(r0_2.j, 100);
        Objects.requireNonNull(quality);
        final int intValue = quality;
        Integer rotation = (Integer) ((r0_2) list.get(0)).b.h(r0_2.i, 0);
        Objects.requireNonNull(rotation);
        final int intValue2 = rotation;
        final ResultListener resultListener =
                ((ScaleHolder) ((DelegatingListener) captureSessionHolder.d).target).resultListener;
        // A missing pipeline yields an already-failed future instead of a throw, so callers see
        // the failure through the future.
        if (resultListener != null) {
            CallbackHolder callbackHolder = (CallbackHolder) resultListener.callbackHolder;
            return androidx.camera.core.impl.utils.futures.j_2.f(
                    m_2.b(new androidx.camera.camera2.internal.k_2(callbackHolder, intValue, intValue2)));
        }
        return new l_2(new Exception("Failed to take picture: pipeline is not ready."), 1);
    }

    /**
     * With no container nothing happens: the item is not removed and no delete listener is
     * notified.
     */
    @Override
    public void onCleanup() {
        DragController dragController = (DragController) this.target;
        if (dragController.container != null) {
            DragObject dragObject = (DragObject) this.argument;
            // The flag is set before removeItem, so the item already carries it during removal.
            dragObject.getItemInfo().isRemoveFromUser = true;
            dragController.container.removeItem(dragObject.getCellView(), true);
            OnDeleteListener onDeleteListener = dragController.deleteListener;
            if (onDeleteListener != null) {
                onDeleteListener.onDelete();
            }
        }
    }

    @Override
    public void onDragDrop(DragObject dragObject) {
        WidgetDragSource widgetDragSource = (WidgetDragSource) this.target;
        BlockingCallable blockingCallable = (BlockingCallable) this.argument;
        Logger2.info("LauncherDragSource", "METHOD_DRAG_END_WITH_RESULT " + dragObject);
        Bundle bundle = new Bundle();
        // drop_result is 1 when the source's own drag object was dropped and -1 otherwise. The
        // dragObject parameter is only logged.
        bundle.putInt("drop_result", widgetDragSource.dragObject.dropped ? 1 : -1);
        blockingCallable.offer2(bundle);
    }

    @Override
    public void a(List list) {
        ((x_2) this.target).a((Map.Entry) this.argument, list);
    }
}
