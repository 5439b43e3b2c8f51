/*
 * Opens the detail screen for a tapped search result and reports the click; search is always
 * permitted for this view.
 */
package app.picker.search2

import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.service.track.TrackReporter

/**
 * 搜索结果点击：打开应用详情。
 */
public class SearchAppClickDelegate(fragment: PickerSearchFragment) : PickerSearchView(fragment) {

    override fun isSearchAllowed(): Boolean = true

    override fun openAppDetail(data: PickerListAppData) {
        // Starts MainWidgetCenterDetailActivity with the app's package, suit id and name plus the
        // host's open source; a null pickerActivity makes !! throw before anything launches.
        PickerDetailActivity.startPickerDetailForApp(
            fragment.pickerActivity!!,
            MainWidgetCenterDetailActivity::class.java,
            data.appPackage,
            data.suitId,
            data.appName,
            fragment.pickerActivity!!.mOpenSource,
            16,
        )
        TrackReporter.trackItemClickCommon()
    }
}
