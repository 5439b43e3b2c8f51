/*
 * Builds the item to add for a recommended CardInfo, in one of two forms chosen by the constructor
 * used. The (Context, CardInfo) form returns an AppWidgetItemInfo made from the provider info
 * found by the card's provider name. The (CardInfo, Context) form looks for a locally available
 * MAML widget that matches the card's product id, size and version, and returns null when none
 * fits.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import androidx.core.util.Supplier;

import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.maml.widget.edit.MamlWidget;

import app.picker4.WidgetUtils;
import app.support.MaMlUtilsKt;

import java.util.List;

import kotlin.Pair;

public final class CardItemSupplier implements Supplier {

    /**
     * kind 0 builds an app widget item, kind 1 builds a MAML item (or null).
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                String provider = this.cardInfo.getCard().getProviderName();
                AppWidgetProviderInfo appWidgetProviderInfo = WidgetUtils.findProviderInfo(this.context, provider);
                return new AppWidgetItemInfo(appWidgetProviderInfo);
            default:
                Card card = this.cardInfo.getCard();
                // Style 6 cards yield null unless desk mode is on.
                if (card.getStyle() == 6 && !AppUtils.isDeskModeEnabled()) {
                    return null;
                }
                String widgetType = MamlWidgetCompat.getSizeByStyle(card.getStyle());
                // The card style maps to a size string, and parseSpanPair splits it into span
                // width and height. These are used both for the lookup and for the new item.
                Pair spanArray = MaMlUtilsKt.parseSpanPair(widgetType);
                int width = (Integer) spanArray.getFirst();
                int height = (Integer) spanArray.getSecond();
                List widgets = MaMlUtilsKt.findLocalMaMlList(this.context, card.getProductId(),
                        width, height, card.getMlVersion());
                // Only the first local match is used; an empty list yields null.
                if (!widgets.isEmpty()) {
                    MamlWidget widget = (MamlWidget) widgets.get(0);
                    ItemInfo itemInfo = MaMlUtilsKt.createMaMlItemInfo(widget, card.getProductId(),
                            width, height, widgetType, 1015, card.getMlVersion());
                    // createMaMlItemInfo may return null, and then null is returned with no alias
                    // or tags copied.
                    if (itemInfo != null) {
                        itemInfo.alias = card.getAlias();
                        itemInfo.tags = card.getTags();
                    }
                    return itemInfo;
                }
                return null;
        }
    }

    public final int kind;
    public final Context context;
    public final CardInfo cardInfo;

    /**
     * Argument order alone picks the kind: (Context, CardInfo) is kind 0 and (CardInfo, Context)
     * is kind 1. Swapping the arguments therefore changes the item type produced.
     */
    public CardItemSupplier(Context context, CardInfo cardInfo) {
        this.kind = 0;
        this.context = context;
        this.cardInfo = cardInfo;
    }

    public CardItemSupplier(CardInfo cardInfo, Context context) {
        this.kind = 1;
        this.cardInfo = cardInfo;
        this.context = context;
    }
}
