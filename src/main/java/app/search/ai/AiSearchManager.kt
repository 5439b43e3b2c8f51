/*
 * Bundles several callback roles in one class: a summary provider for EditTextPreference, a
 * stack-trace trimmer that caps traces at 1024 frames, and, in its companion, reporting of a
 * result-page content click as tracking events. reportResultContentClickWithDefaults can sit in
 * front of reportContentClick, applying a bit mask that blanks optional fields. reportContentClick
 * builds both events from its arguments plus search state read from QueryTextHolder,
 * SearchIntentHolder, InstallationIdUtil, ScrollTracker and SearchBarController.
 */
package app.search.ai

import app.tracking.TrackingEvent
import android.text.TextUtils
import androidx.camera.core.impl.utils.p_2
import androidx.javascriptengine.ReportResult
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.R
import app.crash.StackTraceFilter
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import report.callback.ReportCallback
import app.finder.globalsearch.SearchBarController
import finder.config.SearchConfig
import app.search2.ScrollTracker
import app.search.config.ClickEventTracer
import app.search.config.QueryTextHolder
import app.search.config.SearchIntentHolder
import app.search.config.InstallationIdUtil
import app.util7.AppUtils
import com.mi.selletec.ui.globalsearch.utils.TextValidator
import com.miui.miapm.report.callback.ReportException

/**
 * TYPE is the caller's kind; no method here branches on it.
 */
class AiSearchManager(
        val TYPE: Int) : Preference.SummaryProvider<Preference>,
        ReportCallback,
        OnCompleteListener2, StackTraceFilter {

    override fun onError3(e: ReportException) {
        e.code
        e.msg
    }

    /**
     * Only valid for EditTextPreference: any other Preference fails the cast. Null or empty text
     * shows the not_set string instead of a blank summary.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        if (TextUtils.isEmpty(editTextPreference.text)) {
            return editTextPreference.context.getString(R.string.not_set)
        }
        return editTextPreference.text
    }

    override fun onResult(result: ReportResult) {
    }

    override fun getTrimmedStackTrace(
        originalStackTrace: Array<StackTraceElement>,

        ): Array<StackTraceElement> {
        // Traces of up to 1024 frames are returned as the same array, untouched.
        if (originalStackTrace.size <= 1024) {
            return originalStackTrace
        }

        // Discard the middle frames, keeping the top and the bottom frames.
        val size = 1024
        val truncatedStackTrace =
            arrayOfNulls<StackTraceElement>(size)


        val halfLimit = size / 2
        // With 1500 frames, halfLimit is 512: frames 0 to 511 are copied first, then frames 988 to
        // 1499 fill slots 512 to 1023. The two copies fill all 1024 slots, so the array cast to
        // non-null elements holds no nulls.
        System.arraycopy(
            originalStackTrace,
            0,
            truncatedStackTrace,
            0,
            halfLimit
        )
        System.arraycopy(
            originalStackTrace,
            (originalStackTrace.size) - halfLimit,
            truncatedStackTrace,
            halfLimit,
            halfLimit
        )
        return truncatedStackTrace as Array<StackTraceElement>
    }

    override fun onComplete() {
    }

    companion object {
        @JvmField
        var instance: AiSearchManager? = null

        @JvmField
        var secondaryInstance: AiSearchManager? = null

        @JvmStatic
        fun reportContentClick(
            card: String?,
            itemOrder: Int,
            content: String,
            packageName: String?,
            shortcutId: String?,
            cardOrder: Int
        ) {
            // Each call sends two events: a content click and an "invalid_query_ads_click_2" ads
            // event, both posted through TrackingEvent.w with 3. A null packageName is reported as an empty
            // string.
            val pkg = packageName ?: ""
            // Each event is built from scratch, so the ads event repeats the click fields rather
            // than copying them from the first event.
            val event: TrackingEvent = QueryTextHolder("result_page_content_click")
            event.y("location_card", card)
            event.y("package_name", pkg)
            event.y("query", QueryTextHolder.value)
            event.y("content", content)
            if (!TextUtils.isEmpty(shortcutId)) {
                event.y("shortcut_id", shortcutId!!)
            }
            if (!TextUtils.isEmpty("")) {
                event.y("intent", "")
            }
            val sessionId = InstallationIdUtil.getCachedHashedId(false)
            event.y("search_session_id", sessionId)
            event.y("search_intent_id", SearchIntentHolder.searchIntentId)
            // The three order values are put straight into the HashMap cast from i_2 as Int
            // values.
            val params = event.i_2 as HashMap<String, Any?>
            params["click_item_order"] = itemOrder
            params["click_card_order"] = cardOrder
            params["click_screen_order"] = ScrollTracker.page
            event.y("search_country_language_strategy", AppUtils.getSearchCountryLanguageStrategy().toString())
            event.y("source", SearchBarController.hintSource)
            // moreapps_sort_strategy is added only for the more_app card.
            if (TextUtils.equals("more_app", card)) {
                event.y("moreapps_sort_strategy", SearchConfig.getMoreAppsSortStrategy().toString())
            }
            TrackingEvent.w(event, 3)

            // The search bar's current query; empty before the first input.
            val query: String = QueryTextHolder.value
            // Query type 2 when the validator finds the query invalid, otherwise 1
            val queryType = if (TextValidator.isInvalidText(query)) 2 else 1
            val adsEvent: TrackingEvent = ClickEventTracer("invalid_query_ads_click_2")
            adsEvent.y("location_card", card)
            adsEvent.y("query", QueryTextHolder.value)
            adsEvent.y("content", content)
            if (!TextUtils.isEmpty(shortcutId)) {
                adsEvent.y("shortcut_id", shortcutId!!)
            }
            if (!TextUtils.isEmpty("")) {
                adsEvent.y("intent", "")
            }
            val adsSessionId = InstallationIdUtil.getCachedHashedId(false)
            adsEvent.y("search_session_id", adsSessionId)
            adsEvent.y("search_intent_id", SearchIntentHolder.searchIntentId)
            val adsParams = adsEvent.i_2 as HashMap<String, Any?>
            adsParams["click_item_order"] = itemOrder
            adsParams["click_card_order"] = cardOrder
            adsParams["click_screen_order"] = ScrollTracker.page
            adsEvent.y("search_country_language_strategy", AppUtils.getSearchCountryLanguageStrategy().toString())
            // query_type is added only to the ads event, as 1 or 2 computed above from the same
            // query text.
            adsParams["query_type"] = queryType
            adsEvent.y("source", SearchBarController.hintSource)
            if (TextUtils.equals("more_app", card)) {
                adsEvent.y("moreapps_sort_strategy", SearchConfig.getMoreAppsSortStrategy().toString())
            }
            TrackingEvent.w(adsEvent, 3)
        }

        // Bit 4 of the mask clears the package name, bit 0x10 clears the shortcut id
        @JvmStatic
        fun reportResultContentClickWithDefaults(
            card: String?,
            content: String,
            packageName: String?,
            shortcutId: String?,
            itemOrder: Int,
            cardOrder: Int,
            mask: Int
        ) {
            var pkg = packageName
            // The mask bits act independently: mask 0x14 blanks both fields and mask 0 passes both
            // through. A blanked package name is reported as an empty string, just as a null one
            // is.
            if ((mask and 4) != 0) {
                pkg = ""
            }
            val shortcut = if ((mask and 0x10) != 0) "" else shortcutId
            // itemOrder and cardOrder are taken next to each other here but passed in
            // reportContentClick's own order, with cardOrder last.
            reportContentClick(card, itemOrder, content, pkg, shortcut, cardOrder)
        }
    }

}
