/*
 * One object serves as the listener for many unrelated interfaces. Each callback casts the stored
 * target to the one class it serves and passes its arguments to that object, so an instance should
 * only be registered for callbacks whose expected class matches its target; any other callback
 * fails with a ClassCastException. Only onImageLoaded and dispatchRect read type, and both fields
 * are final, so the pairing is fixed at construction.
 */
package com.mi.globalminusscreen.devmode;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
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

import com.bumptech.glide.load.engine.SearchRequestResult;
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
import com.mi.globalminusscreen.R;
import com.miui.maml.ScreenElementRoot;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.appopenad.OpenNativeAdActivity;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import io.sentry.cache.f_2;

import java.util.Calendar;
import java.util.List;

// Shared listener implementation; {@code type} selects which callback behaviour applies to {@code target}.
public final class CallbackDispatcher implements ActivityResultCallback, OnCancelListener, PickerDetailItemMamlResLoadHelper.onMamlResLoadListener, SpinnerDatePicker.OnDateChangedListener, NumberPickerView.OnValueChangeListener, StackCardChangeListener, OnApplyWindowInsetsListener, BaseRecyclerAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, INativeAd.IAdOnClickListener, DirectedSearchTypeView.OnFocusChangeListener, CellActionHandler, Mapper, ImageLoadCallback {
    /**
     * Picks the branch in methods that switch on it (23, 28 and their defaults).
     * Every other callback ignores it.
     */
    public final int type;
    /**
     * Receiver of every forwarded callback; its runtime class decides which callbacks this
     * instance can serve.
     */
    public final Object target;

    /**
     * The target comes first and the type second, which is the reverse of the field declaration
     * order.
     */
    public CallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCardChanged(int index, View view, View view2) {
        // Forwards to a static method on ShortCutsCardPagesView with the target as its first
        // argument, so the page view itself receives the page change.
        ShortCutsCardPagesView.onPageShown((ShortCutsCardPagesView) this.target, index, view, view2);
    }

    @Override
    public Object apply(Object obj) {
        // The input must be a String and the fetched value must be a List, or one of the casts
        // throws.
        return (List) ((BaseApiRequest) this.target).fetch((String) obj);
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result must be a Uri. A null result is passed on to onFileSelected unchanged.
        Uri uri = (Uri) obj;
        int importState = DevImportMamlActivity.sImportState;
        // The i and o calls share one id and bracket the forwarding call, so any new work should
        // stay between them.
        MethodRecorder.i(1618);
        ((DevImportMamlActivity) this.target).onFileSelected(uri);
        MethodRecorder.o(1618);
    }

    /**
     * The value argument is ignored and the picker's current value is read instead; the
     * description is (value + 1) * 1000, so a value of 4 gives the text "5000".
     */
    @Override
    public void onValueChange(NumberPickerView numberPickerView, int value) {
        ((PickerDialog) this.target).picker.setContentDescription("" + (numberPickerView.getValue() + 1) * 1000);
    }

    /**
     * A swipe-to-refresh gesture reloads the web view that is the target.
     */
    @Override
    public void onRefresh() {
        ((EHWebViewImpl) this.target).reload();
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        SearchBar searchBar = (SearchBar) this.target;
        // Focus moves the opposite way: when the search bar loses focus the input field takes it,
        // and when the bar gains focus the input field gives it up.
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
        // A holder with no container attached is skipped; otherwise its item is always reported as
        // visible.
        if (widgetContainer != null) {
            widgetContainer.onWidgetVisibilityChanged(cellViewHolder.getItem(), true);
        }
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {
        JumpToDateDialog jumpToDateDialog = (JumpToDateDialog) this.target;
        Calendar calendar = jumpToDateDialog.calendar;
        // Only year, month and day are overwritten, and the month follows Calendar's zero-based
        // numbering; the time-of-day fields keep their earlier values.
        calendar.set(year, month, dayOfMonth);
        // The calendar is updated in every case, but the accessibility description is refreshed
        // only while isAdded() is true.
        if (jumpToDateDialog.isAdded()) {
            jumpToDateDialog.datePicker.setContentDescription(DateUtils.formatDate(jumpToDateDialog.getResources().getString(R.string.jump_to_date_description_format), calendar.getTimeInMillis()));
        }
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        // Forwards the clicked ad to a static method on the activity, with the activity as its
        // first argument.
        OpenNativeAdActivity.b((OpenNativeAdActivity) this.target, iNativeAd);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The inset result is whatever the activity helper returns, so that helper decides whether
        // insets are consumed.
        return WebViewActivity.applyWindowInsets((WebViewActivity) this.target, view, insets);
    }

    /**
     * Cancelling the privacy prompt closes the whole activity.
     */
    @Override
    public void onCancel() {
        ((PrivacyActivity) this.target).finish();
    }

    @Override
    public void onImageLoaded(SearchRequestResult result) {
        switch (this.type) {
            // Type 23 forwards only when result.i is a non-empty List; a null or empty list drops
            // the result with no call.
            case 23:
                List list = (List) result.i;
                if (list != null && !((List) list).isEmpty()) {
                    ((ZeroPagePresenter) this.target).onResult(result);
                    return;
                }
                return;
            // Type 28 delivers on the calling thread, and only when searching is not disabled and
            // a listener is set.
            case 28:
                SearchRequestTask searchRequestTask = (SearchRequestTask) this.target;
                if (!BaseSearchRequest.isDisabled() && searchRequestTask.resultListener != null) {
                    searchRequestTask.resultListener.onResult(result);
                    return;
                }
                return;
            // Every type other than 23 and 28 posts the result to the main handler, so delivery
            // happens later on the main thread rather than inside this call.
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

    /**
     * This method does not override an interface method, and its switch has only a default branch,
     * so type never changes the outcome.
     */
    public void dispatchRect(Object param) {
        // The parameter must be a Rect or null.
        Rect rect = (Rect) param;
        switch (this.type) {
            default:
                // The pending flag is cleared before the callback runs, so the callback already
                // sees it false.
                WidgetUtils.pending = false;
                ((RectCallback) this.target).onRectChanged(rect);
                return;
        }
    }

    @Override
    public void loadSuccess(String str, String str2, ScreenElementRoot screenElementRoot) {
        PickerItemContainer container = (PickerItemContainer) this.target;
        // The container is passed both as the receiver and as the first argument.
        container.showMaMlViewLoaded(container, str, str2, screenElementRoot);
    }
}
