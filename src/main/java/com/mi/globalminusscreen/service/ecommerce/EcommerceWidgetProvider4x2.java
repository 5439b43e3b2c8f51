/*
 * Renders the 4x2 ecommerce widget in one of three layouts chosen from the operation card's widget
 * style. The base updateWidget inflates the layout and then calls bindRemoteViews, which shows one
 * root view, hides the other two, and fills images, texts, colors and click targets from the card.
 * Styles 1 and 2 also pass the card as JSON to EcommerceWidgetService through setupListAdapter, so
 * a remote adapter fills a list. Each click intent carries the widget id, a position tag, the
 * style and the card JSON, and uses the click action that the base onReceive forwards. getStyle
 * and createClickIntent each call getOperationCard again rather than reusing one card.
 */
package com.mi.globalminusscreen.service.ecommerce;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.WidgetLog;

import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers;
import app.util.ImageUtil;

/**
 * Provider of 4x2 ecommerce widget.
 */
public class EcommerceWidgetProvider4x2 extends BaseEcommerceWidgetProvider {
    private static final String TAG = "EcommerceWidget-4x2";

    /**
     * These two extra keys are used both by the click intents and by the list service intent:
     * "position" holds the layout tag such as card_blank, and "style" holds the number that
     * getStyle returns.
     */
    private static final String EVENT_PARAM_KEY_POSITION = "position";
    private static final String EVENT_PARAM_KEY_TYPE = "style";

    /**
     * Starts at 1 and goes up by one on each setupListAdapter call. It is sent as the "random"
     * extra, and that extra ends up in the service intent's data URI, so each list binding uses a
     * different URI.
     */
    public int requestCounter = 1;

    @Override
    public final String getCardTypeName() {
        MethodRecorder.i(13597);
        MethodRecorder.o(13597);
        return "commerce";
    }

    @Override
    public final int getLayoutId() {
        MethodRecorder.i(13600);
        MethodRecorder.o(13600);
        return R.layout.pa_app_widget_ecommerce_4x2;
    }

    @Override
    public final void bindRemoteViews(int appWidgetId, Context context, RemoteViews remoteViews) {
        // Each MethodRecorder.i call in this class is matched by an o call with the same number on
        // every break and return path.
        MethodRecorder.i(13599);
        int style = getStyle();
        LogAndPrefShortcuts.p(style, "setRemoteViews: style ", TAG);
        // A style other than 1, 2 or 3 matches no case, so nothing is bound and the layout keeps
        // its inflated state.
        switch (style) {
            case 1:
                // style 1
                MethodRecorder.i(13601);
                // Visibility is set before the card is checked, so the style 1 root still shows if
                // the card data is rejected below.
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_layout_list, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_style2_layout_root, View.GONE);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_style3_layout_root, View.GONE);

                Card card1 = getOperationCard();
                // At least four contents are needed because index 3 is read as the big icon. With
                // three contents, for example, the error is logged and the rest of the binding is
                // skipped.
                if (card1 == null || card1.getContents() == null || card1.getContents().size() < 4) {
                    WidgetLog.error(TAG, "[style1] card data error!" + card1);
                    MethodRecorder.o(13601);
                    break;
                }

                // The gradient bitmap and the background image from the URL both target
                // ecommerce_4x2_bg_img.
                applyBackgroundColor(remoteViews, card1);
                if (!TextUtils.isEmpty(card1.getBgImage())) {
                    ImageUtil.displayWidgetUrlImage(card1.getBgImage(), context,
                            R.id.ecommerce_4x2_bg_img,
                            remoteViews,
                            context.getResources().getDimensionPixelOffset(R.dimen.pa_widget_width_4x2),
                            context.getResources().getDimensionPixelOffset(R.dimen.pa_widget_height_4x2),
                            0);
                }

                if (!TextUtils.isEmpty(card1.getIcon())) {
                    ImageUtil.displayWidgetUrlImage(card1.getIcon(), context,
                            R.id.ecommerce_4x2_icon_img, remoteViews,
                            context.getResources().getDimensionPixelOffset(R.dimen.dimen_22),
                            context.getResources().getDimensionPixelOffset(R.dimen.dimen_22),
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_4));
                }

                remoteViews.setTextViewText(R.id.ecommerce_4x2_title, card1.getName());
                // The default color is used only when the card's font color cannot be parsed. An
                // empty font color leaves the layout's text color unchanged.
                applyFontColor(remoteViews, R.id.ecommerce_4x2_title, card1,
                        context.getColor(R.color.ecommerce_style1_text));
                remoteViews.setTextViewText(R.id.ecommerce_4x2_app, card1.getSummery());
                applyFontColor(remoteViews, R.id.ecommerce_4x2_app, card1,
                        context.getColor(R.color.ecommerce_style1_text));

                // The fourth content is the big icon. If it is null or has no icon, the image and
                // content description are skipped, but the click intent is still built below.
                Card.Content contentBig = card1.getContents().get(3);
                if (contentBig != null && !TextUtils.isEmpty(contentBig.getIcon())) {
                    ImageUtil.displayWidgetUrlImage(contentBig.getIcon(), context,
                            R.id.ecommerce_4x2_big_icon, remoteViews,
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_120),
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_120),
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_12));
                    remoteViews.setContentDescription(R.id.ecommerce_4x2_big_icon, contentBig.getContentDescription(4));
                }

                // The three blank-area targets and the big icon get the numbers 1 to 4. Styles 2
                // and 3 reuse 1 for their background.
                remoteViews.setOnClickPendingIntent(R.id.ecommerce_4x2_bg_img,
                        AppUtils.createPendingIntent(context, createClickIntent(context, appWidgetId, "card_blank"), 1));
                remoteViews.setOnClickPendingIntent(R.id.ecommerce_4x2_award_layout,
                        AppUtils.createPendingIntent(context, createClickIntent(context, appWidgetId, "card_blank"), 2));
                remoteViews.setOnClickPendingIntent(R.id.ecommerce_4x2_app,
                        AppUtils.createPendingIntent(context, createClickIntent(context, appWidgetId, "card_blank"), 3));
                Intent intent = createClickIntent(context, appWidgetId, "big_icon");
                // Only the big icon intent also carries the chosen content as JSON, so the click
                // handler knows which item was tapped.
                intent.putExtra("operation_card_content", GsonUtil.toJson(contentBig));
                remoteViews.setOnClickPendingIntent(R.id.ecommerce_4x2_big_icon,
                        AppUtils.createPendingIntent(context, intent, 4));

                setupListAdapter(remoteViews, context, appWidgetId, card1);
                MethodRecorder.o(13601);
                break;
            case 2:
                // style 2
                MethodRecorder.i(13603);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_layout_list, View.GONE);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_style2_layout_root, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_style3_layout_root, View.GONE);

                // This check uses the same minimum of four contents as style 1, even though style
                // 2 reads no content by index.
                Card card2 = getOperationCard();
                if (card2 == null || card2.getContents() == null || card2.getContents().size() < 4) {
                    WidgetLog.error(TAG, "[style2] card data error!" + card2);
                    MethodRecorder.o(13603);
                    break;
                }

                // applyBackgroundColor draws into the style 2 background view here because
                // getStyle is not 1.
                applyBackgroundColor(remoteViews, card2);
                if (!TextUtils.isEmpty(card2.getBgImage())) {
                    ImageUtil.displayWidgetUrlImage(card2.getBgImage(), context,
                            R.id.ecommerce_4x2_style2_bg_img,
                            remoteViews,
                            context.getResources().getDimensionPixelOffset(R.dimen.pa_widget_width_4x2),
                            context.getResources().getDimensionPixelOffset(R.dimen.pa_widget_height_4x2),
                            0);
                }

                if (!TextUtils.isEmpty(card2.getIcon())) {
                    ImageUtil.displayWidgetUrlImage(card2.getIcon(), context,
                            R.id.ecommerce_4x2_style2_app_icon_img, remoteViews,
                            context.getResources().getDimensionPixelOffset(R.dimen.dimen_22),
                            context.getResources().getDimensionPixelOffset(R.dimen.dimen_22),
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_4));
                }
                remoteViews.setTextViewText(R.id.ecommerce_4x2_style2_app_title, card2.getName());
                applyFontColor(remoteViews, R.id.ecommerce_4x2_style2_app_title, card2,
                        context.getColor(R.color.ecommerce_style2_item_text));

                // In style 2 only the background image gets a click intent. List items get theirs
                // from the template set in setupListAdapter.
                remoteViews.setOnClickPendingIntent(R.id.ecommerce_4x2_style2_bg_img,
                        AppUtils.createPendingIntent(context, createClickIntent(context, appWidgetId, "card_blank"), 1));

                setupListAdapter(remoteViews, context, appWidgetId, card2);
                MethodRecorder.o(13603);
                break;
            case 3:
                // style3
                MethodRecorder.i(13604);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_layout_list, View.GONE);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_style2_layout_root, View.GONE);
                remoteViews.setViewVisibility(R.id.ecommerce_4x2_style3_layout_root, View.VISIBLE);

                Card card3 = getOperationCard();
                // Style 3 needs only a non-null card because it reads no contents, binds no list
                // and applies no background color. A null card also makes getStyle return 3, so
                // that case ends at this check.
                if (card3 == null) {
                    WidgetLog.error(TAG, "[style3] card data error!");
                    MethodRecorder.o(13604);
                    break;
                }

                if (!TextUtils.isEmpty(card3.getBgImage())) {
                    ImageUtil.displayWidgetUrlImage(card3.getBgImage(), context,
                            R.id.ecommerce_4x2_style3_bg_img,
                            remoteViews,
                            context.getResources().getDimensionPixelOffset(R.dimen.pa_widget_width_4x2),
                            context.getResources().getDimensionPixelOffset(R.dimen.pa_widget_height_4x2),
                            0);
                }

                remoteViews.setOnClickPendingIntent(R.id.ecommerce_4x2_style3_bg_img,
                        AppUtils.createPendingIntent(context, createClickIntent(context, appWidgetId, "card_blank"), 1));
                MethodRecorder.o(13604);
                break;
        }
        MethodRecorder.o(13599);
    }

    /**
     * create the click intent to handle the click event in this provider.
     *
     * @param context current context.
     * @param appWidgetId the id of the widget
     * @param position layout name of the current template, such as card_blank/big_icon...
     * @return the intent included the specified params.
     */
    public final Intent createClickIntent(Context context, int appWidgetId, String position) {
        MethodRecorder.i(13605);
        // The intent is addressed to the runtime provider class, so the click comes back to
        // onReceive, which hands ACTION_ECOMMERCE_CLICK to ItemClickHandler.
        final Intent clickIntent = new Intent(context, getClass());
        clickIntent.setAction(ACTION_ECOMMERCE_CLICK);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        clickIntent.putExtra(EVENT_PARAM_KEY_POSITION, position);
        clickIntent.putExtra(EVENT_PARAM_KEY_TYPE, getStyle());
        // The card is fetched and serialized again for every click intent, so each of these
        // intents carries a full copy of the card.
        clickIntent.putExtra("operation_card", GsonUtil.toJson(getOperationCard()));
        MethodRecorder.o(13605);
        return clickIntent;
    }

    /**
     * Get the style of current widget instance.
     * @return the widget style of the card, or 3 if there is no card.
     */
    public final int getStyle() {
        MethodRecorder.i(13598);
        Card card = getOperationCard();
        // A missing card is treated as style 3, which shows only a background image.
        if (null == card) {
            WidgetLog.error(TAG, "getStyle null, use style 3");
            MethodRecorder.o(13598);
            return 3;
        }
        int widgetStyle = card.getWidgetStyle();
        MethodRecorder.o(13598);
        return widgetStyle;
    }

    public final void applyBackgroundColor(RemoteViews remoteViews, Card card) {
        MethodRecorder.i(13607);
        // An empty background color is a no-op. A null bitmap is also ignored, so the layout's own
        // background stays.
        if (TextUtils.isEmpty(card.getBgColor())) {
            MethodRecorder.o(13607);
            return;
        }

        Resources resources = PAApplication.getInstance().getResources();
        // Resources come from the application instance rather than a context argument. The bitmap
        // is sized to the full 4x2 widget.
        Bitmap bitmap = ImageLoadHelpers.gradientBackground(card.getBgColor(), card.getGradientAngle(),
                resources.getDimensionPixelSize(R.dimen.pa_widget_width_4x2),
                resources.getDimensionPixelSize(R.dimen.pa_widget_height_4x2),
                0);
        if (bitmap != null) {
            // Style 1 draws into its own background view and every other style draws into the
            // style 2 view. Only styles 1 and 2 call this method.
            int viewId = R.id.ecommerce_4x2_style2_bg_img;
            if (getStyle() == 1) {
                viewId = R.id.ecommerce_4x2_bg_img;
            }
            remoteViews.setImageViewBitmap(viewId, bitmap);
        }
        MethodRecorder.o(13607);
    }

    /**
     * Bind data to the ListView widget to display.
     */
    public final void setupListAdapter(RemoteViews remoteViews, Context context, int appWidgetId, Card card) {
        MethodRecorder.i(13602);
        Intent serviceIntent = new Intent(context, EcommerceWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The post-increment sends the current value and then moves the counter, so the first
        // binding sends 1 and the next sends 2.
        serviceIntent.putExtra("random", requestCounter++);
        serviceIntent.putExtra("operation_card", GsonUtil.toJson(card));
        serviceIntent.putExtra(EVENT_PARAM_KEY_TYPE, getStyle());
        // Intent.filterEquals ignores extras. Encoding the intent, extras included, into its own
        // data URI makes intents with different cards or counters compare as different.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Style 1 binds the list view ecommerce_4x2_c_l, and style 2 binds ecommerce_4x2_c_sl. The
        // empty view is chosen the same way.
        int viewId = R.id.ecommerce_4x2_c_sl;
        if (getStyle() == 1) {
            viewId = R.id.ecommerce_4x2_c_l;
        }
        remoteViews.setRemoteAdapter(viewId, serviceIntent);
        remoteViews.setEmptyView(viewId, (getStyle() == 1 ? R.id.ecommerce_4x2_empty_view : R.id.ecommerce_4x2_empty_view_style2));
        // The template names EcommerceWidgetProvider4x2 directly and carries only the click
        // action. Fill-in intents from the list items supply the rest when an item is clicked.
        Intent templateIntent = new Intent(context, EcommerceWidgetProvider4x2.class);
        templateIntent.setAction(ACTION_ECOMMERCE_CLICK);
        // The template uses the number 0, separate from the 1 to 4 used for the single-view click
        // intents.
        remoteViews.setPendingIntentTemplate(viewId, AppUtils.createPendingIntent(context, templateIntent, 0));
        MethodRecorder.o(13602);
    }

    /**
     * Adds a missing "#" and lowercases the string before parsing. For example, "FF0000" becomes
     * "#ff0000". A value that Color.parseColor rejects, such as "#zz", falls back to defaultColor.
     * An empty value makes no call, so the view keeps its current color.
     */
    public static void applyFontColor(RemoteViews remoteViews, int viewId, Card card, int defaultColor) {
        MethodRecorder.i(13606);
        String fontColor = card.getFontColor();
        if (!TextUtils.isEmpty(fontColor)) {
            String colorStr = fontColor.startsWith("#") ? fontColor : "#" + fontColor;
            try {
                remoteViews.setTextColor(viewId, Color.parseColor(colorStr.toLowerCase()));
            } catch (Exception e) {
                remoteViews.setTextColor(viewId, defaultColor);
            }
        }

        MethodRecorder.o(13606);
    }

}
