/*
 * Experience variant of the media promotion widget: it renders the card stored under "experience"
 * and writes widget type 1 into click bundles, reusing the base updateWidget unchanged.
 */
package com.mi.globalminusscreen.service.mediapromotion

import android.appwidget.AppWidgetManager
import android.content.Context

/**
 *  体验模式卡片
 */
class MediaPromotionExperienceWidgetProvider : MediaPromotionWidgetProvider() {

    override fun getPromotionType(): String {
        return "experience"
    }

    override fun getMediaWidgetType(): Int {
        return 1
    }

    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        super.updateWidget(context, appWidgetManager, appWidgetId)
    }

}
