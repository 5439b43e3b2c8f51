/*
 * One listener class implements many unrelated callback interfaces and forwards each callback to
 * the target object given at construction, casting target to the type that callback needs. For
 * callbacks with more than one use (activity results, ad paid events and ad loads), kind picks the
 * branch and so the expected target type. A target of any other type fails at the cast with a
 * ClassCastException. The image-search activity-result branch resets the result screen and starts
 * a question search, and onResult merges finder containers before dispatching them; most other
 * callbacks forward a single call.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import com.mi.globalminusscreen.ad.BannerAdRequest2
import com.mi.globalminusscreen.ad.MediationNativeAdRequest
import com.mi.globalminusscreen.core.view.AssistantBaseView
import com.mi.globalminusscreen.devmode.DevImportMamlActivity
import com.mi.globalminusscreen.gdpr.OnCancelListener
import com.mi.globalminusscreen.gdpr.PrivacyActivity
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.service.health.dialog.JumpToDateDialog
import com.mi.globalminusscreen.service.health.dialog.PickerDialog
import com.mi.globalminusscreen.service.health.utils.DateUtils
import com.mi.globalminusscreen.service.health.widget.NumberPickerView
import com.mi.globalminusscreen.service.health.widget.SpinnerDatePicker
import com.mi.globalminusscreen.service.track.OneTrackManager
import com.mi.globalminusscreen.service.track.TrackObjectSupplier
import com.mi.globalminusscreen.utils.wallpaper.DesktopWallpaperManager
import com.mi.globalminusscreen.web.WebViewActivity
import com.dalrero.instantweb.webview.EHWebViewImpl
import com.miui.maml.ScreenElementRoot
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener
import com.xiaomi.miglobaladsdk.appopenad.OpenNativeAdActivity
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import com.xiaomi.onetrack.OneTrack
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable
import selletec.core.SelleTec
import selletec.core.LoaderTask
import selletec.core.TypedWrapper
import app.finder.core.AdLoadListener
import app.search.request.AdSearchRequest
import app.search.request.FinderSearchRequest
import app.search5.SearchResultListener as SearchOutputListener
import app.common3.SystemUtil2
import com.mi.globalminusscreen.R

// Shared callback object; kind selects which target call is made.
class SearchResultListener(val target: Any, val kind: Int) :
    ActivityResultCallback<Any?>,
    EasyRefreshLayout.OnRefreshListener,
    OnAdPaidEventListener,
    DesktopWallpaperManager.OnGetWallpaperModeListener,
    OnCancelListener,
    PickerDetailItemMamlResLoadHelper.OnMamlResLoadListener,
    SpinnerDatePicker.OnDateChangedListener,
    NumberPickerView.OnValueChangeListener,
    OneTrack.ICommonPropertyProvider,
    OnApplyWindowInsetsListener,
    SwipeRefreshLayout.OnRefreshListener,
    INativeAd.IAdOnClickListener,
    AdLoadListener,
    SearchOutputListener {

    // androidx.activity.result.ActivityResultCallback
    override fun onActivityResult(result: Any?) {
        // kind 0 expects an ActivityResult for ImageSearchResultActivity, and every other kind
        // expects a Uri for DevImportMamlActivity.
        when (kind) {
            0 -> {
                val activityResult = result as ActivityResult
                // A question search starts only when the result code matches and the returned
                // intent carries a non-empty search_question extra; in every other case the screen
                // is left unchanged.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    if (data != null) {
                        val stringExtra = data.getStringExtra("search_question")
                        if (stringExtra != null && stringExtra.length != 0) {
                            val activity = target as ImageSearchResultActivity
                            // Loading and the previous result views are cleared first, so earlier
                            // answers do not stay visible under the new question.
                            activity.hideLoading()
                            activity.resetResultViews()
                            activity.type = 3
                            // The two exclusive option toggles (selectable_1/_2) and their
                            // view-model flags, as SearchResultActionListener's ask-again resets them.
                            activity.currentViewModel().isSearching = false
                            activity.currentViewModel().isUploading = false
                            activity.getSelectableView1().isSelected = false
                            activity.getSelectableView2().isSelected = false
                            activity.bottomSheetBehavior.setState(3)
                            activity.startSearchQuestion.text = stringExtra
                            // The question text colour depends on SystemUtil2.isLightMode, with
                            // one colour value for light mode and another otherwise.
                            activity.startSearchQuestion.setTextColor(
                                if (SystemUtil2.isLightMode(activity)) -16777216 else -1
                            )
                            activity.questionResultView.visibility = View.VISIBLE
                            // The observer is created once and reused. LiveData ignores a repeated
                            // observe call with the same observer and owner, so asking several
                            // questions does not register duplicate callbacks.
                            if (activity.questionResultObserver == null) {
                                activity.questionResultObserver = QuestionResultObserver(activity)
                            }
                            activity.viewModel.questionResultLiveData.observe(
                                activity,
                                activity.questionResultObserver!!
                            )
                            // The request uses the typed question together with the activity's
                            // cropImageUri. The answer comes back through questionResultLiveData
                            // to the observer attached above.
                            activity.viewModel.askImageQuestion(stringExtra, activity.cropImageUri)
                        }
                    }
                }
            }
            else -> {
                // A null result fails this cast to a non-null Uri and throws before onFileSelected
                // runs.
                val uri = result as Uri
                MethodRecorder.i(5442)
                (target as DevImportMamlActivity).onFileSelected(uri)
                MethodRecorder.o(5442)
            }
        }
    }

    // reloads the web view on refresh
    override fun onRefresh() {
        (target as EHWebViewImpl).reload()
    }

    // hides the image view once the news has loaded (NewsLoadCompleteListener)
    fun hide() {
        (target as AppCompatImageView).visibility = View.GONE
    }

    // com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener
    override fun onAdPaidEvent(ad: INativeAd?) {
        // kind 3 targets a BannerAdRequest2 and notifies its owner. Every other kind targets a
        // MediationNativeAdRequest and notifies its nativeAdListener. Both branches forward the
        // paid ad as onAdLoaded.
        when (kind) {
            3 -> {
                MethodRecorder.i(6319)
                // A null ad throws here, before any listener runs. A request without its
                // ad listener (owner) ignores the event.
                val paidAd = ad!!
                val request = target as BannerAdRequest2
                MethodRecorder.i(6350)
                request.owner?.onAdLoaded(paidAd)
                MethodRecorder.o(6350)
                MethodRecorder.o(6319)
            }
            else -> {
                MethodRecorder.i(6367)
                val paidAd = ad!!
                val request = target as MediationNativeAdRequest
                MethodRecorder.i(6370)
                // When nativeAdListener is null, the event is ignored here after the ad has been
                // checked for null.
                request.nativeAdListener?.onAdLoaded(paidAd)
                MethodRecorder.o(6370)
                MethodRecorder.o(6367)
            }
        }
    }

    // com.mi.globalminusscreen.utils.wallpaper.DesktopWallpaperManager.OnGetWallpaperModeListener
    override fun onSuccess() {
        (target as AssistantBaseView).postConfigurationChange()
    }

    // com.mi.globalminusscreen.gdpr.OnCancelListener
    override fun onCancel() {
        (target as PrivacyActivity).finish()
    }

    // com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper.OnMamlResLoadListener
    override fun onLoadComplete(
        mamlId: String?,
        resPath: String?,
        root: ScreenElementRoot
    ) {
        (target as PickerItemContainer).showMaMlViewLoaded(
            target as PickerItemContainer,
            mamlId,
            resPath,
            root
        )
    }

    // com.mi.globalminusscreen.service.health.widget.SpinnerDatePicker.OnDateChangedListener
    override fun onDateChanged(
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        val dialog = target as JumpToDateDialog
        val calendar = dialog.calendar
        // Calendar.set changes only the year, month and day fields, and the calendar's other
        // fields, such as the time of day, keep their values.
        calendar.set(year, month, dayOfMonth)
        // The picked date is stored in the dialog's calendar even when the dialog is not added.
        // Only the content-description update, which reads the dialog's resources, is skipped in
        // that case.
        if (!dialog.isAdded) {
            return
        }
        dialog.datePicker.contentDescription = DateUtils.formatDate(
            dialog.resources.getString(R.string.date_picker_description_format),
            calendar.timeInMillis
        )
    }

    // com.mi.globalminusscreen.service.health.widget.NumberPickerView.OnValueChangeListener
    override fun onValueChange(
        picker: NumberPickerView,
        value: Int
    ) {
        (target as PickerDialog).picker.contentDescription = "" + (picker.value + 1) * 1000
    }

    // com.xiaomi.onetrack.OneTrack.ICommonPropertyProvider
    override fun getDynamicProperty(eventName: String?): Map<String, Any> {
        MethodRecorder.i(14245)
        // A new map is built on every call with twelve keys, each paired with a
        // TrackObjectSupplier of its own index. eventName is not read, so every event gets the
        // same set of keys.
        val map = HashMap<String, Any>()
        OneTrackManager.putDynamicProperty(map, "shortcuts_edit", TrackObjectSupplier(5))
        OneTrackManager.putDynamicProperty(map, "widget_edit", TrackObjectSupplier(8))
        OneTrackManager.putDynamicProperty(map, "user_widget_add", TrackObjectSupplier(9))
        OneTrackManager.putDynamicProperty(map, "shortcuts_status", TrackObjectSupplier(10))
        OneTrackManager.putDynamicProperty(map, "ad_recommended_status", TrackObjectSupplier(11))
        OneTrackManager.putDynamicProperty(map, "personalize_state", TrackObjectSupplier(0))
        OneTrackManager.putDynamicProperty(map, "push_state", TrackObjectSupplier(1))
        OneTrackManager.putDynamicProperty(map, "user_test_type", TrackObjectSupplier(2))
        OneTrackManager.putDynamicProperty(map, "support_add_home", TrackObjectSupplier(3))
        OneTrackManager.putDynamicProperty(map, "is_30_launch", TrackObjectSupplier(4))
        OneTrackManager.putDynamicProperty(map, "is_30_add", TrackObjectSupplier(6))
        OneTrackManager.putDynamicProperty(map, "first_30_launch", TrackObjectSupplier(7))
        MethodRecorder.o(14245)
        return map
    }

    // androidx.core.view.OnApplyWindowInsetsListener
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Delegates to WebViewActivity's static helper, passing the target activity along with the
        // view and insets, and returns whatever insets the helper gives back.
        return WebViewActivity.applyWindowInsets(
            target as WebViewActivity,
            view,
            insets
        )
    }

    // com.xiaomi.miglobaladsdk.nativead.api.INativeAd.IAdOnClickListener
    override fun onAdClick(ad: INativeAd?) {
        // The clicked ad is passed to OpenNativeAdActivity.b as received, so it may be null.
        OpenNativeAdActivity.b(target as OpenNativeAdActivity, ad)
    }

    // search.SearchOutputListener
    override fun onResult(wrapper: TypedWrapper?) {
        val request = target as FinderSearchRequest
        // The result is dropped when LoaderTask reports cancellation, when the wrapper or its
        // payload is null, or when the wrapper's number is not 1, 5 or 9. In these cases nothing
        // is merged or dispatched.
        if (!LoaderTask.isCancelled()) {
            if (null != wrapper) {
                // Only the list reference is checked against null here. Each element is cast to
                // FinderContainer as the loop reads it.
                val containers = wrapper.payload as List<FinderContainer>?
                if (null != containers) {
                    val sourceType = wrapper.number
                    if (sourceType == 1 || sourceType == 5 || sourceType == 9) {
                        val merger = request.containerMerger
                        // For each incoming container: if its type is valid for the merger and a
                        // container of that type is already stored, mergeElements receives the new
                        // and stored containers. If the type is valid but nothing is stored for
                        // it, the loop does nothing with the incoming container. A type that is
                        // not valid is stored through putContainer with 3 and null.
                        for (container in containers) {
                            val containerType = container.mContainerType
                            if (merger.merger.isValid(containerType)) {
                                val containerLast =
                                    merger.containers.get(containerType) as FinderContainer?
                                if (containerLast != null) {
                                    merger.mergeElements(containerType, container, containerLast)
                                }
                            } else {
                                merger.putContainer(containerType, container, 3, null)
                            }
                        }
                        // After every accepted batch, the merger's whole container set from
                        // getContainers is dispatched in a new wrapper numbered 9 with an empty
                        // string. Listeners therefore receive what the merger holds, not only this
                        // batch's list.
                        request.dispatchResult(
                            TypedWrapper(9, "", merger.getContainers())
                        )
                    }
                }
            }
        }
    }

    // app.finder.core.AdLoadListener
    override fun onAdLoaded(wrapper: TypedWrapper?) {
        // kind 27 passes the wrapper straight to options.onResult on the calling thread and skips
        // the call when options is null. Any other kind posts a TaggedRunnable carrying the
        // request and wrapper to the main handler.
        when (kind) {
            27 -> {
                val term = target as AdSearchRequest
                if (!LoaderTask.isCancelled()) {
                    term.options?.onResult(wrapper)
                }
            }
            else -> {
                val term = target as AdSearchRequest
                // Cancellation is checked only when this method runs, before posting. Nothing here
                // checks it again when the runnable later runs on the main handler.
                if (!LoaderTask.isCancelled()) {
                    SelleTec.mainHandler.post(
                        TaggedRunnable(4, term, wrapper)
                    )
                }
            }
        }
    }
}
