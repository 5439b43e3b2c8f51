/*
 * One adapter object implements many single-method listener and callback interfaces. Each method
 * casts the stored target to the type that method needs and forwards its arguments to a handler on
 * or about that target. Where several registrations share one method signature (invoke, accept,
 * consume, onRectApplied), the kind picks the handler. Only kinds 11, 16, 17 and 27 are tested,
 * and any other kind takes the default branch. The creator must pair the target with the interface
 * the object is registered under, or the cast fails with ClassCastException.
 */
package com.mi.globalminusscreen.devmode;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.q_2;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.ListenerCallbacks;

import widget.stack.CardSwapListener;

import com.google.common.collect.ImmutableList;
import miui.branch.searchBar.DirectedSearchTypeView;
import miui.branch.searchBar.SearchBar;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageAdPreloadCallback;
import com.mi.globalminusscreen.gdpr.OnCancelListener;
import com.mi.globalminusscreen.gdpr.PrivacyActivity;
import com.mi.globalminusscreen.picker.base.PickerRectCallback;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper;
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer;
import com.mi.globalminusscreen.service.health.dialog.JumpToDateDialog;
import com.mi.globalminusscreen.service.health.dialog.PickerDialog;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.widget.NumberPickerView;
import com.mi.globalminusscreen.service.health.widget.SpinnerDatePicker;
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardPagesView;
import com.mi.globalminusscreen.web.WebViewActivity;
import com.dalrero.instantweb.toolbox.BaseRecyclerAdapter;
import com.dalrero.instantweb.toolbox.CustomTabToolsBoxDialog;
import com.dalrero.instantweb.toolbox.WebsiteToolItem;
import com.dalrero.instantweb.webview.EHWebViewImpl;
import com.miui.maml.ScreenElementRoot;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.appopenad.OpenNativeAdActivity;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import app.network.DatabaseHelper;

import app.drag.DragCompleteCallback;
import app.widget.drag.DragObject;
import com.mi.globalminusscreen.R;

import dragdrop.DropHandler;

import io.branch.search.internal.BranchDeepViewFragment;
import io.branch.search.internal.e5_2;
import io.branch.search.internal.g1_2;
import io.branch.search.internal.g5;
import io.branch.search.internal.m2_2;
import io.branch.search.internal.r1_2;
import io.branch.search.internal.t9_2$a_2$a;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.l2_2;
import io.sentry.o1_2;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import preload.GlideLoadListener;

import touch.TouchBlocker;

public final class DispatchingCallback implements ActivityResultCallback,
        OnCancelListener, PickerDetailItemMamlResLoadHelper.onMamlResLoadListener,
        SpinnerDatePicker.OnDateChangedListener, NumberPickerView.OnValueChangeListener,
        CardSwapListener, OnApplyWindowInsetsListener, BaseRecyclerAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        INativeAd.IAdOnClickListener, ListenerSet.IterationFinishedEvent,
        ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        BinarySearchSeeker.SeekTimestampConverter, ReorderingSeiMessageQueue.SeiConsumer,
        Consumer, m2_2.g_2, o1_2, g5.f_2, DirectedSearchTypeView.OnFocusChangeListener,
        DragCompleteCallback, ListenerCallbacks,
        GlideLoadListener {
    /**
     * Never null-checked before casting, so a null target reaches each forwarded handler
     * unchanged, except where a field or method is read directly on it.
     */
    public final Object target;
    public final int kind;

    public DispatchingCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Here the target must be a JSONObject, and the result is forwarded unchanged.
     */
    @Override
    public void a(g5.e_2 result) {
        t9_2$a_2$a.a((JSONObject) target, result);
    }

    @Override
    public void invoke(Object event) {
        // Kind 11 treats the target as a MediaSource, and any other kind treats it as a
        // PreloadException. In both cases the event argument is the PreloadManagerListener being
        // notified.
        switch (kind) {
            case 11:
                BasePreloadManager.f((MediaSource) target, (PreloadManagerListener) event);
                break;
            default:
                BasePreloadManager.c((PreloadException) target, (PreloadManagerListener) event);
                break;
        }
    }

    @Override
    public void a(boolean success, JSONObject jsonObject) {
        BranchDeepViewFragment.b((r1_2) target, success, jsonObject);
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        // Forwards the iteration-finished event of a ListenerSet, with the listener and its flags,
        // to the SimpleBasePlayer target.
        SimpleBasePlayer.h0((SimpleBasePlayer) target, (Player.Listener) listener, flags);
    }

    @Override
    public void onCardSwapped(int oldPosition, View oldView, View newView) {
        ShortCutsCardPagesView.handleCardSwap((ShortCutsCardPagesView) target, oldPosition, oldView, newView);
    }

    @Override
    public void accept(Object obj) {
        // Kind 17 hands each cue to the SubtitleExtractor target. Any other kind appends it to an
        // ImmutableList.Builder, collecting the cues in arrival order.
        switch (kind) {
            case 17:
                SubtitleExtractor.a((SubtitleExtractor) target, (CuesWithTiming) obj);
                break;
            default:
                ((ImmutableList.Builder) target).add((CuesWithTiming) obj);
                break;
        }
    }

    @Override
    public Object apply(Object packageName) {
        // The argument must be a String package name, and the lookup result is returned as is.
        return ((DatabaseHelper) target).lookup((String) packageName);
    }

    @Override
    public void onActivityResult(Object result) {
        // The activity-result payload is expected to be the Uri of the chosen file and is passed
        // to DevImportMamlActivity.
        Uri uri = (Uri) result;
        MethodRecorder.i(989);
        ((DevImportMamlActivity) target).onFileSelected(uri);
        MethodRecorder.o(989);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal) {
        ((PickerDialog) target).valueView.setContentDescription("" + (picker.getValue() + 1) * 1000);
    }

    @Override
    public void consume(long presentationTimeUs, ParsableByteArray seiBuffer) {
        // Kind 16 sends SEI data to the FragmentedMp4Extractor target, and any other kind sends it
        // to the SeiReader target, with the same timestamp and buffer.
        switch (kind) {
            case 16:
                FragmentedMp4Extractor.b((FragmentedMp4Extractor) target, presentationTimeUs, seiBuffer);
                break;
            default:
                SeiReader.a((SeiReader) target, presentationTimeUs, seiBuffer);
                break;
        }
    }

    @Override
    public List create(int trackType, TrackGroup trackGroup, int[] formatSupport) {
        // Builds the per-group track info list from the DefaultTrackSelector.Parameters held as
        // the target.
        return DefaultTrackSelector.f((DefaultTrackSelector.Parameters) target, trackType, trackGroup, formatSupport);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
    }

    @Override
    public void d() {
        ((EHWebViewImpl) target).reload();
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        SearchBar searchBar = (SearchBar) target;
        // Focus on the input moves opposite to the reported change: when hasFocus is true the
        // input loses focus, and when it is false the input requests focus.
        if (!hasFocus) {
            searchBar.input.requestFocus();
        } else {
            searchBar.input.clearFocus();
        }
    }

    @Override
    public void onRefreshRequested() {
        DragObject dragObject = (DragObject) target;
        DropHandler dropHandler = dragObject.dropHandler;
        // With no drop handler attached, the request does nothing. Otherwise the drop is delivered
        // with the drag info and true.
        if (dropHandler != null) {
            dropHandler.onDrop(dragObject.getDragInfo(), true);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe-to-refresh takes the same path, so the target must also be a DragObject when the
        // object is registered as a refresh listener.
        onRefreshRequested();
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        JumpToDateDialog dialog = (JumpToDateDialog) target;
        Calendar calendar = dialog.calendar;
        // monthOfYear goes straight into Calendar.set, where 0 means January. The calendar is
        // updated even when the dialog is not added.
        calendar.set(year, monthOfYear, dayOfMonth);
        // Only the accessibility text depends on isAdded, so getResources is reached only while
        // the dialog reports being added.
        if (dialog.isAdded()) {
            dialog.dateView.setContentDescription(DateUtils.format(dialog.getResources()
                    .getString(R.string.jump_to_date_description_format), calendar.getTimeInMillis()));
        }
    }

    @Override
    public void h(l2_2 options) {
        g1_2.a((e5_2) target, (SentryAndroidOptions) options);
    }

    @Override
    public void onGlideLoaded(com.bumptech.glide.load.engine.SearchRequestResult loadStatus) {
        List results = (List) loadStatus.i;
        // Null or empty result lists are dropped here, and the preload callback sees only loads
        // that returned at least one item.
        if (results != null && !results.isEmpty()) {
            ((ZeroPageAdPreloadCallback) target).onLoadResult(loadStatus);
        }
    }

    /**
     * Kind 27 passes the rect to the q_2 target. Otherwise TouchBlocker.blocked is cleared first,
     * so the rect consumer already runs with touches unblocked.
     */
    public void onRectApplied(Object rect) {
        switch (kind) {
            case 27:
                ((q_2) target).a((Rect) rect);
                break;
            default:
                TouchBlocker.blocked = false;
                ((PickerRectCallback) target).onRectReady((Rect) rect);
                break;
        }
    }

    @Override
    public void loadSuccess(String contentPath, String version, ScreenElementRoot mamlRoot) {
        PickerItemContainer.handleMamlLoaded((PickerItemContainer) target, contentPath, version, mamlRoot);
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        OpenNativeAdActivity.handleAdClick((OpenNativeAdActivity) target, iNativeAd);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The insets returned by WebViewActivity are passed back to the caller unchanged.
        return WebViewActivity.applyWindowInsets((WebViewActivity) target, view, insets);
    }

    @Override
    public void onCancel() {
        ((PrivacyActivity) target).finish();
    }

    @Override
    public void onItemClick(View itemView, Object data, boolean isLongClickedMode) {
        CustomTabToolsBoxDialog.handleToolItemClick((CustomTabToolsBoxDialog) target, itemView, (WebsiteToolItem) data, isLongClickedMode);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // The seeker's target for a time in microseconds is the FLAC sample number that the stream
        // metadata computes for it.
        return ((FlacStreamMetadata) target).getSampleNumber(timeUs);
    }
}
