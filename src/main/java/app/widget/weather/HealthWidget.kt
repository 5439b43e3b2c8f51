/*
 * Renders a health card in one of two layouts chosen by variant. Variant 0 shows today's step
 * count; any other value shows a static card whose only behaviour is a click handler. loadData
 * loads nothing for either variant, so all work happens in updateViews, which reads the steps
 * afresh on each call. The step path needs both the step privacy agreement and phone step support;
 * otherwise the title shows a sync prompt instead of a number.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.background.ExerciseViewModel
import app.util4.Logger2
import app.utils.CommonUtils
import com.mibefen.sdk.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.health.utils.DateUtils
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale

/**
 * variant is fixed at construction and is the only switch between the two layouts.
 */
class HealthWidget(freeContent: String, freePosition: Int, widgetClass: Class<*>, val variant: Int) :
    ObriZa(freeContent, freePosition, widgetClass) {

    override fun loadData() {
        when (variant) {
            0 -> {
                MethodRecorder.i(3441)
                MethodRecorder.o(3441)
            }

            else -> {
                MethodRecorder.i(3470)
                MethodRecorder.o(3470)
            }
        }
    }

    override fun updateViews(
        context: Context,
        views: RemoteViews?,
        childrenRemoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        cardInfo: CardInfo?
    ) {
        when (variant) {
            0 -> {
                MethodRecorder.i(3442)
                when {
                    // Both conditions must hold; if either fails, no step data is read at all.
                    CommonUtils.hasStepsPrivacyAgreed() &&
                        DeviceFeatureUtils.isPhoneStepSupported(PAApplication.instance) -> {
                        // Queries daily records from today's Julian day to the next one. If
                        // several records come back, the last one's steps are kept. If none come
                        // back, step stays null and the title shows 0.
                        val julianDay = DateUtils.getTodayJulianDay()
                        var step: Int? = null
                        ExerciseViewModel()
                            .getMamlStepDailies(julianDay, julianDay + 1)
                            .forEach { step = it.steps }
                        Logger2.debug("RVAdapter-Health", "show steps: $step")
                        // Formats with the default locale, so the digits follow the user's locale.
                        childrenRemoteViews.setTextViewText(
                            R.id.tv_title,
                            "%1\$d".format(Locale.getDefault(), step ?: 0)
                        )
                    }

                    else -> {
                        childrenRemoteViews.setTextViewText(
                            R.id.tv_title,
                            PAApplication.instance.getText(R.string.widget_health_sync)
                        )
                        // Evaluates both checks again only to log which one failed, and only when
                        // debug logging is on.
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "RVAdapter-Health",
                                "show setup:" +
                                    " agreed? ${CommonUtils.hasStepsPrivacyAgreed()}," +
                                    " sensor? ${
                                        DeviceFeatureUtils.isPhoneStepSupported(
                                            PAApplication.instance
                                        )
                                    }"
                            )
                        }
                    }
                }

                MethodRecorder.i(3443)
                // The step layout binds its click to container_steps, while the other variant
                // binds container; each passes a different number to createPendingIntent (20 and
                // 50).
                childrenRemoteViews.setOnClickPendingIntent(
                    R.id.container_steps,
                    AppUtils.createPendingIntent(
                        context,
                        createClickIntent(
                            context,
                            appWidgetId,
                            "container"
                        ),
                        20
                    )
                )
                MethodRecorder.o(3443)
                MethodRecorder.o(3442)
            }
            else -> {
                MethodRecorder.i(3471)
                childrenRemoteViews.setOnClickPendingIntent(
                    R.id.container,
                    AppUtils.createPendingIntent(
                        context,
                        createClickIntent(
                            context,
                            appWidgetId,
                            "container"
                        ),
                        50
                    )
                )
                MethodRecorder.o(3471)
            }
        }
    }
}
