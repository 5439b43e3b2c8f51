/*
 * Shows a server-configured operation card whose look comes entirely from the CardInfo passed to
 * updateViews; loadData does nothing. Style 1 shows an icon, a title, a description and a gradient
 * or default background. Style 2 hides the text and icon and shows only a background image. Any
 * other style, or a null CardInfo, leaves the views unchanged. The CardInfo is kept in a field so
 * the click intent built afterwards can copy its deep link, package and detail URL.
 */
package app.widget.weather

import app.util.ImageUtil
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.callbacks4.AppCallbackHub
import app.util4.Logger2
import com.mibefen.sdk.R
import com.mi.globalminusscreen.service.free.ObriZaType
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers

/**
 * The content type is fixed to the operation type, and widgetPosition also serves as the free
 * position.
 */
class OperationWidget(
    val widgetPosition: Int,
    widgetClass: Class<*>
) : ObriZa(ObriZaType.OPERATION_2X1.type, widgetPosition, widgetClass) {

    /**
     * Set at the start of each updateViews and read by createDeepLinkIntent.
     */
    private var cardInfo: CardInfo? = null

    override fun loadData() {
        MethodRecorder.i(3460)
        MethodRecorder.o(3460)
    }

    override fun updateViews(
        context: Context,
        views: RemoteViews?,
        childrenRemoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        cardInfo: CardInfo?
    ) {
        MethodRecorder.i(3461)
        // Must come before the createDeepLinkIntent calls below, which read this field rather than
        // the parameter.
        this.cardInfo = cardInfo
        val style = cardInfo?.card?.widgetStyle
        when (style) {
            1 -> {
                childrenRemoteViews.setViewVisibility(R.id.rl_operation_text, View.VISIBLE)
                childrenRemoteViews.setViewVisibility(R.id.iv_icon, View.VISIBLE)
                // A style of 1 or 2 can only come from a non-null cardInfo, so this !! does not
                // throw, and the smart cast lets later lines use cardInfo.card directly. An empty
                // icon URL leaves the icon view as it was.
                if (TextUtils.isEmpty(cardInfo!!.card.icon).not()) {
                    ImageUtil.displayWidgetUrlImage(
                        cardInfo.card.icon,
                        context,
                        R.id.iv_icon,
                        childrenRemoteViews,
                        context.resources.getDimensionPixelOffset(R.dimen.operation_widget_icon_size),
                        context.resources.getDimensionPixelOffset(R.dimen.operation_widget_icon_size),
                        0
                    )
                }
                childrenRemoteViews.setTextViewText(R.id.tv_title, cardInfo.card.name)
                childrenRemoteViews.setTextColor(
                    R.id.tv_title,
                    AppCallbackHub.parseColorOrDefault(
                        cardInfo.card.fontColor,
                        "#1A1A1A"
                    )
                )
                childrenRemoteViews.setTextViewText(R.id.tv_desc, cardInfo.card.extendData?.name2)
                childrenRemoteViews.setTextColor(
                    R.id.tv_desc,
                    AppCallbackHub.parseColorOrDefault(
                        cardInfo.card.extendData?.getFontColor2(),
                        "#80000000"
                    )
                )

                // gradientBackground may return null; in that case the static operation background
                // drawable is used instead.
                val bitmap = ImageLoadHelpers.gradientBackground(
                    cardInfo.card.bgColor,
                    cardInfo.card.gradientAngle,
                    context.resources.getDimensionPixelSize(R.dimen.operation_ivrectangle_width),
                    context.resources.getDimensionPixelSize(R.dimen.operation_height),
                    context.resources.getDimensionPixelSize(R.dimen.operation_roundedRectangle_radius)
                )
                if (bitmap != null) {
                    childrenRemoteViews.setImageViewBitmap(R.id.iv_operation_bg, bitmap)
                } else {
                    childrenRemoteViews.setInt(
                        R.id.iv_operation_bg,
                        "setBackgroundResource",
                        R.drawable.pa_widget_operation_background
                    )
                }
                // The number passed on is widgetPosition + 40 here and widgetPosition + 45 for
                // style 2, so position 2 gives 42 and 47.
                val intent = createDeepLinkIntent(appWidgetId, context)
                childrenRemoteViews.setOnClickPendingIntent(
                    R.id.container,
                    AppUtils.createPendingIntent(
                        context,
                        intent,
                        widgetPosition + 40
                    )
                )
            }

            2 -> {
                childrenRemoteViews.setViewVisibility(R.id.rl_operation_text, View.GONE)
                childrenRemoteViews.setViewVisibility(R.id.iv_icon, View.GONE)
                // Style 2 shows no text or icon, so without a background image nothing new is
                // drawn; the missing image is only logged, and the click is still wired.
                if (TextUtils.isEmpty(cardInfo!!.card.bgImage).not()) {
                    ImageUtil.displayWidgetUrlImage(
                        cardInfo.card.bgImage,
                        context,
                        R.id.iv_operation_bg,
                        childrenRemoteViews,
                        context.resources.getDimensionPixelOffset(R.dimen.operation_ivrectangle_width),
                        context.resources.getDimensionPixelOffset(R.dimen.operation_height),
                        context.resources.getDimensionPixelSize(R.dimen.operation_roundedRectangle_radius)
                    )
                } else {
                    Logger2.error("RVAdapter-Operation", "not fount bg image")
                }
                val intent = createDeepLinkIntent(appWidgetId, context)
                childrenRemoteViews.setOnClickPendingIntent(
                    R.id.container,
                    AppUtils.createPendingIntent(
                        context,
                        intent,
                        widgetPosition + 45
                    )
                )
            }
        }
        MethodRecorder.o(3461)
    }

    /**
     * Starts from the shared click intent and adds the card's deep_link, link_pkg and detail_url;
     * each extra is null if cardInfo or its card is null.
     */
    private fun createDeepLinkIntent(appWidgetId: Int, context: Context): Intent {
        MethodRecorder.i(3462)
        val clickIntent =
            createClickIntent(context, appWidgetId, "container")
        clickIntent.putExtra("deep_link", cardInfo?.card?.deepLink)
        clickIntent.putExtra("link_pkg", cardInfo?.card?.linkPkg)
        clickIntent.putExtra("detail_url", cardInfo?.card?.detailUrl)
        MethodRecorder.o(3462)
        return clickIntent
    }
}
