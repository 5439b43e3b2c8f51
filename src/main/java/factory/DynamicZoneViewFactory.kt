package factory

import android.view.View
import app.widget.WidgetAppWidgetHost
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.widget.entity.ItemInfo

/**
 * Makes the dynamic zone's MaML and widget cards: the app widget host its widget cards are bound
 * through, and the card view shown for a bound host view.
 */
class DynamicZoneViewFactory {

    // The minus screen's own host is 2048 and the virtual host 2050, so the zone keeps its own id:
    // two hosts listening under one id would take each other's updates.
    val appWidgetHost = WidgetAppWidgetHost(PAApplication.instance, 2049)

    companion object {
        /**
         * The host view carries its item info as its tag, which its getItemInfo reads. A click
         * that the card itself does not take is reported with the card's bean, as the banner does.
         */
        @JvmStatic
        fun createCardView(
            hostView: View,
            info: ItemInfo?,
            cardBean: DynamicZoneCardBean,
            onItemClick: (DynamicZoneCardBean) -> Unit
        ): View {
            hostView.tag = info
            hostView.setOnClickListener { onItemClick(cardBean) }
            return hostView
        }
    }
}
