package com.mi.globalminusscreen.devmode;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.q_2;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.SearchRequestTask;
import app.db.BaseApiRequest;
import widget.WidgetContainer;
import app.drag.callback.CellActionHandler;
import app.drag.callback.CellViewHolder;
import func.Mapper;
import app.model.ImageLoadCallback;
import search.AdConfig;
import search.BaseSearchRequest;
import stack.StackCardChangeListener;
import widgets.WidgetUtils;

import com.bumptech.glide.load.engine.m_2;
import com.google.common.collect.ImmutableList;
import miui.branch.searchBar.DirectedSearchTypeView;
import miui.branch.searchBar.SearchBar;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPagePresenter;
import com.mi.globalminusscreen.gdpr.OnCancelListener;
import com.mi.globalminusscreen.gdpr.PrivacyActivity;
import com.mi.globalminusscreen.picker.base.RectCallback;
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

import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.cache.f_2;
import io.sentry.k1_2;
import io.sentry.l1_2;

import java.util.Calendar;
import java.util.List;

// Shared listener implementation; {@code type} selects which callback behaviour applies to {@code target}.
public final class CallbackDispatcher implements ActivityResultCallback, OnCancelListener, PickerDetailItemMamlResLoadHelper.onMamlResLoadListener, SpinnerDatePicker.OnDateChangedListener, NumberPickerView.OnValueChangeListener, StackCardChangeListener, OnApplyWindowInsetsListener, BaseRecyclerAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, INativeAd.IAdOnClickListener, ListenerSet.IterationFinishedEvent, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, ReorderingSeiMessageQueue.SeiConsumer, Consumer, DirectedSearchTypeView.OnFocusChangeListener, CellActionHandler, Mapper, ImageLoadCallback, l1_2 {
    /**
     * Picks the branch in methods that switch on it (11, 16, 17, 23, 24, 28 and their defaults).
     * Every other callback ignores it.
     */
    public final int type;
    /**
     * Must be the class the called callback casts it to. A mismatched target and type fails with
     * ClassCastException only when the callback fires, not at construction.
     */
    public final Object target;

    @Override
    public void invoke(Object listener) {
        // Type 11 expects a MediaSource target. Any other type here expects a PreloadException.
        switch (this.type) {
            case 11:
                BasePreloadManager.f((MediaSource) this.target, (PreloadManagerListener) listener);
                break;
            default:
                BasePreloadManager.c((PreloadException) this.target, (PreloadManagerListener) listener);
                break;
        }
    }

    @Override
    public void invoke(Object listener, FlagSet flagSet) {
        SimpleBasePlayer.h0((SimpleBasePlayer) this.target, (Player.Listener) listener, flagSet);
    }

    public CallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCardChanged(int index, View view, View view2) {
        ShortCutsCardPagesView.onPageShown((ShortCutsCardPagesView) this.target, index, view, view2);
    }

    @Override
    public void accept(Object obj) {
        // Type 17 hands each cue to the extractor. Any other type expects an ImmutableList.Builder
        // target and only collects the cues.
        switch (this.type) {
            case 17:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                break;
            default:
                ((ImmutableList.Builder) this.target).add((CuesWithTiming) obj);
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        // The string goes to fetch as is, and the result is cast to List, so fetch must return
        // one.
        return (List) ((BaseApiRequest) this.target).fetch((String) obj);
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result must be a Uri. A null result is passed on to importMaml unchanged.
        Uri uri = (Uri) obj;
        int importState = DevImportMamlActivity.sImportState;
        MethodRecorder.i(1618);
        ((DevImportMamlActivity) this.target).importMaml(uri);
        MethodRecorder.o(1618);
    }

    /**
     * The description is the one-based picker value times 1000: a value of 2 reads "3000". It uses
     * the picker's current value, not the value argument.
     */
    @Override
    public void onValueChange(NumberPickerView numberPickerView, int value) {
        ((PickerDialog) this.target).valueView.setContentDescription("" + (numberPickerView.getValue() + 1) * 1000);
    }

    @Override
    public void consume(long dataOffset, ParsableByteArray seiBuffer) {
        // Type 16 routes SEI data to the fragmented MP4 extractor. Any other type expects a
        // SeiReader target.
        switch (this.type) {
            case 16:
                FragmentedMp4Extractor.b((FragmentedMp4Extractor) this.target, dataOffset, seiBuffer);
                break;
            default:
                SeiReader.a((SeiReader) this.target, dataOffset, seiBuffer);
                break;
        }
    }

    @Override
    public List create(int selectionOverrideIndex, TrackGroup group, int[] overrides) {
        return DefaultTrackSelector.f((DefaultTrackSelector.Parameters) this.target, selectionOverrideIndex, group, overrides);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public void onRefresh() {
        ((EHWebViewImpl) this.target).reload();
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        SearchBar searchBar = (SearchBar) this.target;
        if (!hasFocus) {
            searchBar.input.requestFocus();
        } else {
            searchBar.input.clearFocus();
        }
    }

    @Override
    public void handleAction() {
        CellViewHolder cellViewHolder = (CellViewHolder) this.target;
        WidgetContainer widgetContainer = cellViewHolder.widgetContainer;
        // The visibility change is reported only when the holder has a container attached.
        if (widgetContainer != null) {
            widgetContainer.onWidgetVisibilityChanged(cellViewHolder.getItem(), true);
        }
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {
        JumpToDateDialog jumpToDateDialog = (JumpToDateDialog) this.target;
        Calendar calendar = jumpToDateDialog.calendar;
        // The calendar is updated even when the dialog is not added. Only the description needs
        // resources, so it is refreshed only while attached.
        calendar.set(year, month, dayOfMonth);
        if (jumpToDateDialog.isAdded()) {
            jumpToDateDialog.dateView.setContentDescription(DateUtils.formatDate(jumpToDateDialog.getResources().getString(2132017683), calendar.getTimeInMillis()));
        }
    }

    @Override
    public void h(k1_2 scope) {
        SentryGestureListener gestureListener = (SentryGestureListener) this.target;
        // The check and the clear both run under the scope's l lock. The clear happens only while
        // scope.a is still the very same object as this listener's k, so any other value is left
        // alone.
        synchronized (scope.l) {
            if (scope.a == gestureListener.k) {
                scope.a();
            }
        }
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        OpenNativeAdActivity.b((OpenNativeAdActivity) this.target, iNativeAd);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return WebViewActivity.applyWindowInsets((WebViewActivity) this.target, view, insets);
    }

    @Override
    public void onCancel() {
        ((PrivacyActivity) this.target).finish();
    }

    @Override
    public void onImageLoaded(m_2 result) {
        switch (this.type) {
            // Only a non-null, non-empty list reaches the presenter. Null or empty results are
            // dropped silently.
            case 23:
                List list = (List) result.i;
                if (list != null && !((List) list).isEmpty()) {
                    ((ZeroPagePresenter) this.target).onResult(result);
                    return;
                }
                return;
            // Calls the listener on the calling thread. It needs a non-null listener and drops the
            // result while searching is disabled.
            case 28:
                SearchRequestTask searchRequestTask = (SearchRequestTask) this.target;
                if (!BaseSearchRequest.isDisabled() && searchRequestTask.resultListener != null) {
                    searchRequestTask.resultListener.onResult(result);
                    return;
                }
                return;
            // Posts the result to AdConfig.mainHandler instead of calling directly. Nothing is
            // posted while searching is disabled.
            default:
                SearchRequestTask searchRequestTask2 = (SearchRequestTask) this.target;
                if (!BaseSearchRequest.isDisabled()) {
                    AdConfig.mainHandler.post(new f_2(5, searchRequestTask2, result));
                    return;
                }
                return;
        }
    }

    @Override
    public void onItemClick(View view, Object item, boolean selected) {
        CustomTabToolsBoxDialog.a((CustomTabToolsBoxDialog) this.target, view, (WebsiteToolItem) item, selected);
    }

    public void dispatchRect(Object param) {
        Rect rect = (Rect) param;
        switch (this.type) {
            case 24:
                ((q_2) this.target).a(rect);
                return;
            default:
                // The pending flag is cleared before the callback runs, so the callback already
                // sees it false. Type 24 never touches it.
                WidgetUtils.pending = false;
                ((RectCallback) this.target).onRectChanged(rect);
                return;
        }
    }

    @Override
    public void loadSuccess(String str, String str2, ScreenElementRoot screenElementRoot) {
        PickerItemContainer.handleMamlLoaded((PickerItemContainer) this.target, str, str2, screenElementRoot);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // Returns a sample number, not a time: the FLAC metadata maps microseconds to a sample
        // index.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }
}
