/*
 * Sits around a widget preview card in the search results and records a click each time a touch
 * sequence on it ends, then hands the event on as usual. The owner sets index and entity. On
 * ACTION_UP the view passes itself to ScrollTracker.updatePage. When an entity is set, the click
 * is reported under the WIDGET_PRE card key to AiSearchManager, SearchItemDbManager and two
 * AppHelper classes.
 */
package com.mi.selletec.ui.globalsearch.searchPage.widget

import app.util4.Logger2

import app.search.ai.AiSearchManager
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.mi.selletec.common.bean.WidgetPreviewEntity
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import app.helper.AppHelper
import app.search2.ScrollTracker
import app.search.config.AlgorithmResultClickTracer
import app.search.config.QueryTextHolder
import app.search.config.ResultClickTracer
import app.search.ui2.SearchContainerHolder

class WidgetViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Position of this widget inside its card. It is sent as the item index and is used to compute
     * the result offset.
     */
    var index = 0
    var entity: WidgetPreviewEntity? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            ScrollTracker.updatePage(this)
            // track
            entity?.let { entity ->
                Logger2.d("WidgetViewGroup", "dispatchTouchEvent: track widget: ${entity.widgetId}")
                // A widget with no id is reported under the fallback id service_card.
                val id = entity.widgetId ?: "service_card"
                val widgets = WidgetManager.widgetConfigs

                // Makes the card position one-based: a card at tracker index 0 is reported as
                // service 1.
                val serviceNo = ScrollTracker.indexOfCard("WIDGET_PRE") + 1
                val searchResultIndex =
                    ScrollTracker.offsetOfCard(index, "WIDGET_PRE")
                val value = QueryTextHolder.value
                AiSearchManager.reportResultContentClickWithDefaults(
                    id,
                    entity.title.toString(),
                    entity.packageName, null, searchResultIndex, serviceNo, 0
                )
                // Falls back to an empty query when no search bar controller is registered.
                val query = SearchContainerHolder.getSearchBarController()?.query ?: ""
                SearchItemDbManager.insertSearchCardForClick(
                    "WIDGET_PRE", query
                )
                val clickTracer = AlgorithmResultClickTracer.scoreCalculator
                AppHelper.reportResultClick(
                    "WIDGET_PRE",
                    entity.title.toString(),
                    entity.packageName,
                    null,
                    query,
                    serviceNo.toString(),
                    index.toString()
                )
                val rankKey = ResultClickTracer.INIT_MARKER
                app.support3.AppHelper.trackResultPageClick(id, "")
            }
        }
        // Always forwards the event, so children still receive it and the tracking never consumes
        // the touch.
        return super.dispatchTouchEvent(ev)
    }
}
