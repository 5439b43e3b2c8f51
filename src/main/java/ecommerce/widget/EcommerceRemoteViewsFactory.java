/*
 * Supplies rows for an app-widget collection, built from one operation Card passed as JSON in the
 * service intent. The constructor reads the widget id, style and card, and copies the card's
 * contents once. Because the lifecycle hooks only record method entry and exit, the data never
 * reloads afterwards. getCount fixes the row count by style. getViewAt fills each row's icon,
 * title, title colour and accessibility text, and attaches a click fill-in intent that carries the
 * row position, style, widget id, the whole card and that row's content as JSON.
 */
package ecommerce.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.Logger2;

public final class EcommerceRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    /**
     * Stays null when parsing the "operation_card" extra throws.
     */
    public Card card;
    public final int style;
    /**
     * Filled only in the constructor. It stays empty when the card is null or has no contents,
     * which makes getCount return 0.
     */
    public final ArrayList<Card.Content> contents = new ArrayList<>();

    public EcommerceRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        // The default is -1 when the extra is absent. Only 1 selects the compact layout, so -1 or
        // any other value gets the XL layout.
        style = intent.getIntExtra("style", -1);
        // Any Throwable from parsing is logged and swallowed, so a bad payload yields an empty
        // widget rather than a crash.
        try {
            card = (Card) GsonUtil.jsonToBean(Card.class, intent.getStringExtra("operation_card"));
        } catch (Throwable e) {
            Logger2.errorWithThrowable("EcommerceWidget-Service", "get card error.", e);
        }
        if (card != null) {
            if (card.getContents() != null && !card.getContents().isEmpty()) {
                contents.addAll(card.getContents());
            }

        }
    }


    public boolean isCompactStyle() {
        MethodRecorder.i(13590);
        boolean isCompact = (style == 1);
        MethodRecorder.o(13590);
        return isCompact;
    }

    private int getLayoutId() {
        MethodRecorder.i(13592);
        int layoutId = isCompactStyle() ? R.layout.ecommerce_appwidget_provider_l_item : R.layout.ecommerce_appwidget_provider_xl_item;
        MethodRecorder.o(13592);
        return layoutId;
    }

    @Override
    public void onCreate() {
        MethodRecorder.i(13586);
        MethodRecorder.o(13586);
    }

    @Override
    public void onDataSetChanged() {
        MethodRecorder.i(13587);
        MethodRecorder.o(13587);
    }

    @Override
    public void onDestroy() {
        MethodRecorder.i(13588);
        MethodRecorder.o(13588);
    }

    @Override
    public int getCount() {
        MethodRecorder.i(13589);
        if (contents.isEmpty()) {
            MethodRecorder.o(13589);
            return 0;
        }
        // The count ignores the size of contents. Because getViewAt indexes contents by position,
        // the card needs at least 3 entries for the compact style and 4 for the others.
        int size = isCompactStyle() ? 3 : 4;
        MethodRecorder.o(13589);
        return size;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        MethodRecorder.i(13591);
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        // This local shadows the field card; below, this.card is the whole Card and card is the
        // single row content.
        Card.Content card = contents.get(position);
        app.util.ImageUtil.displayWidgetUrlImage(card.getIcon(), context, R.id.ecommerce_icon, views,
                context.getResources().getDimensionPixelOffset(isCompactStyle() ? R.dimen.app_icon_size_l : R.dimen.app_icon_size_xl),
                context.getResources().getDimensionPixelOffset(isCompactStyle() ? R.dimen.app_icon_size_l : R.dimen.app_icon_size_xl),
                context.getResources().getDimensionPixelOffset(R.dimen.app_corner_radius));
        views.setTextViewText(R.id.ecommerce_title, card.getSummery());
        // The description index is 1-based, so position 0 is described as item 1.
        views.setContentDescription(R.id.ecommerce_item, card.getContentDescription(position + 1));
        final String color = card.getFontColor();
        if (!TextUtils.isEmpty(color)) {
            // A missing "#" is added and the value is lowercased. For example, "FF0000" becomes
            // "#ff0000". A value Color.parseColor rejects, such as "#zz", falls back to
            // R.color.app_title. An empty colour leaves the layout's default.
            String fixColor = color.startsWith("#") ? color : "#" + color;
            try {
                views.setTextColor(R.id.ecommerce_title, Color.parseColor(fixColor.toLowerCase()));
            } catch (Exception e) {
                views.setTextColor(R.id.ecommerce_title, context.getColor(R.color.app_title));
            }

        }

        Bundle b = new Bundle();
        // The tag is 1-based: position 0 gives "icon1" and position 3 gives "icon4".
        final String position1 = ("icon" + (position + 1));
        b.putString("position", position1);
        b.putInt("style", style);
        b.putInt("appWidgetId", appWidgetId);
        // Each row's intent carries both the full card and its own content, so a click handler can
        // rebuild the context without reading this factory.
        b.putString("operation_card", GsonUtil.toJson(this.card));
        b.putString("operation_card_content", GsonUtil.toJson(card));
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(b);
        // Per RemoteViews rules, the fill-in intent only fires once it is merged into a
        // pending-intent template set on the collection view.
        views.setOnClickFillInIntent(R.id.ecommerce_item, fillInIntent);
        MethodRecorder.o(13591);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        MethodRecorder.i(13593);
        // The loading placeholder is just the empty row layout for the current style, built from
        // the application's package name.
        RemoteViews views = new RemoteViews(PAApplication.getInstance().getPackageName(), getLayoutId());
        MethodRecorder.o(13593);
        return views;
    }

    @Override
    public int getViewTypeCount() {
        MethodRecorder.i(13594);
        MethodRecorder.o(13594);
        // All rows share the single layout chosen by style, so one view type suffices.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        MethodRecorder.i(13595);
        MethodRecorder.o(13595);
        return position;
    }

    @Override
    public boolean hasStableIds() {
        MethodRecorder.i(13596);
        MethodRecorder.o(13596);
        // Ids are positions (see getItemId), which stay stable because contents never change after
        // construction.
        return true;
    }
}
