/*
 * Supplies the rows of the PelreDex game list widget. onDataSetChanged reloads game entries from
 * local storage into items, getCount caps the visible rows at four, and getViewAt builds each row
 * either from a cached mediation ad or from a game entry. The trailing rows, as many as the
 * remotely configured ad count, are ad slots. When a slot has no usable ad, the factory posts an
 * ad request and the row falls back to a game. Games are shown in pages of four selected by
 * PelreDexWidgetProvider.refreshCount, and onDataSetChanged resets that counter and recomputes
 * refreshLimit whenever the data changes.
 */
package app.pelredex;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.config2.RemoteConfigManager;

import app.util.AppUtils;
import app.util.ImageUtil;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import app.widget.RecorderUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

/** @noinspection LoggingSimilarMessage*/
public final class PelreDexRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final String LOG_TAG = "Widget-PelreDexRemoteViewsService";
    /**
     * Number of rows per page and the base for ad slot indexing; the page stride in getViewAt and
     * onDataSetChanged uses the same value as a literal 4.
     */
    private static final int LIST_SIZE = 4;
    /**
     * Action and extra keys for the fill-in intent that each row attaches to its clickable
     * ad_layout.
     */
    private static final String ACTION_PELREDEX_WIDGET_ITEM_CLICK = "com.mi.globalminusscreen.PELREDEX_WIDGET_ITEM_CLICK";
    private static final String EXTRA_IS_AD = "is_ad";
    private static final String EXTRA_AD_INDEX = "ad_index";
    private static final String EXTRA_WIDGET_ID = "appWidgetId";
    private static final String EXTRA_URL = "PelreDexUrl";
    private static final String EXTRA_DEEPLINK = "PelreDexDeeplink";
    private static final String EXTRA_DOCID = "docid";
    private static final String EXTRA_ITEM_POSITION = "item_position";

    /**
     * Pixel radius used both for the rounded row background and for the icon corners passed to
     * ImageUtil.
     */
    public final int cornerRadius;

    /**
     * Widget served by this factory, reset to -1 in onDestroy; it is passed into every ad request,
     * slot and fill-in intent.
     */
    public int appWidgetId = -1;

    public final PAApplication app;

    /**
     * Game entries (DocsBean), replaced only in onDataSetChanged; because the list is raw-typed,
     * getViewAt casts each element it reads.
     */
    public final ArrayList items = new ArrayList<>();

    public PelreDexRemoteViewsFactory(PAApplication app, Intent intent) {
        Logger2.debug(LOG_TAG, " PelreDexRemoteViewsFactory ");
        this.app = app;
        cornerRadius = app.getResources().getDimensionPixelOffset(R.dimen.mint_games_game_radius);
        // If the creating intent has no widget id extra, this becomes
        // AppWidgetManager.INVALID_APPWIDGET_ID.
        appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        );
    }

    @Override
    public final void onCreate() { // 创建视图工厂
        MethodRecorder.i(12675);
        MethodRecorder.o(12675);
    }

    @Override
    public final void onDataSetChanged() { // 数据更新  (数据未必会变化)
        Logger2.debug(LOG_TAG, RecorderUtils.newRecordedBuilder(12676, " onDataSetChanged : ").append(TaskExecutor.threadName()).toString());
        // Without privacy consent nothing is loaded, so items keeps whatever it held before, which
        // is empty on the first call.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.error(LOG_TAG,"need agree privacy.");
            MethodRecorder.o(12676);
            return;
        }
        long startTime = System.currentTimeMillis();
        // 从本地加载数据
        MethodRecorder.i(12678);
        List<PelreDexInfo.DataBean.DocsBean> list = PelreDexUtil.loadPelreDexFromLocal();
        Logger2.debug(LOG_TAG, "loadPelreDexInfo from local, size " + (list == null ? "empty" : list.size()));
        MethodRecorder.o(12678);

        Logger2.debug(LOG_TAG, "cost = " + (System.currentTimeMillis() - startTime));

        // A missing or empty local list also keeps the old items, so the widget continues to show
        // its current games instead of going blank.
        if (list == null || list.isEmpty()) {
            MethodRecorder.o(12676);
            return;
        }

        ArrayList current = items;
        MethodRecorder.i(12677);
        // An identity check runs first, before the element-by-element comparison below.
        if (current == list) {
            MethodRecorder.o(12677);
            MethodRecorder.o(12676);
            return;
        }

        // Lists of equal size are compared in order by docid. A different size, or any mismatch,
        // replaces items. Example: current [a, b] against new [a, c] stops at index 1 and reloads.
        if (current.size() == list.size()) {
            boolean equal = true;

            for (int i = 0; i < current.size(); i++) {
                PelreDexInfo.DataBean.DocsBean item1 = (PelreDexInfo.DataBean.DocsBean) current.get(i);
                PelreDexInfo.DataBean.DocsBean item2 = list.get(i);

                String docid1 = item1.getDocid();
                String docid2 = item2.getDocid();

                if (!TextUtils.equals(docid1, docid2)) {
                    equal = false;
                    break;
                }

                // The docids already matched here; when the id is empty or the text "null", titles
                // are compared too, so two placeholder ids do not hide a content change.
                if (TextUtils.isEmpty(docid1) || "null".equalsIgnoreCase(docid1)) {
                    if (!TextUtils.equals(item1.getTitle(), item2.getTitle())) {
                        equal = false;
                        break;
                    }
                }
            }

            if (equal) {
                MethodRecorder.o(12677);
                MethodRecorder.o(12676);
                return;
            }
        }
        MethodRecorder.o(12677);

        // 将新数据添加到 Adapter 的数据列表中
        current.clear();
        current.addAll(list);

        // 根据最新数据，更新刷新阈值，并将刷新次数清零
        PelreDexWidgetProvider.refreshLimit = Math.min(current.size(), 20) / 4;
        PelreDexWidgetProvider.refreshCount = 0;
        MethodRecorder.o(12676);
    }

    @Override
    public final void onDestroy() { // 销毁资源
        MethodRecorder.i(12679);
        Logger2.debug(LOG_TAG, " onDestroy ");
        appWidgetId = -1;
        MethodRecorder.o(12679);
    }

    @Override
    public final int getCount() { // 列表最多4个
        // Returns at most four rows, fewer when items holds fewer entries, and 0 before any data
        // has loaded.
        MethodRecorder.i(12680);
        int size = items.size(); // 从实时数据Adapter中获取数据数量
        Logger2.debug(LOG_TAG, " getCount : " + size);
        int count = Math.min(LIST_SIZE, size); //  数据不足4个时，未填补空白项
        MethodRecorder.o(12680);
        return count;
    }

    @Override
    public final RemoteViews getViewAt(int position) { // 返回对应位置的 RemoteViews (即 item_mint_games)
        MethodRecorder.i(12681);
        RemoteViews rv = new RemoteViews(app.getPackageName(), R.layout.item_mint_games);
        // Only the first row shows the top corner decoration.
        if (position == 0) {
            rv.setViewVisibility(R.id.image_top, View.VISIBLE);
            rv.setImageViewResource(R.id.image_top, R.drawable.bg_pelredex_left_top);
        } else {
            rv.setViewVisibility(R.id.image_top, View.GONE);
        }
        // itemlayout starts hidden, and only a row that shows an ad makes it visible; game rows
        // keep it gone.
        rv.setViewVisibility(R.id.itemlayout, View.GONE);
        int enableAdRange = Math.min(RemoteConfigManager.getInstance().getGameIconAdsShow(), LIST_SIZE);
        // 广告位条件：远程配置的广告数大于0、已同意隐私、未在加载中、位置处于末尾的广告范围内
        boolean isAd = (enableAdRange > 0 && !PrivacyConsent.needsPrivacyFlow())
                && !PelreDexUtil.sHasLoading
                && position >= (LIST_SIZE - enableAdRange);
        // Example: a configured count of 2 makes positions 2 and 3 ad slots, and a count of 6 is
        // capped to 4, so every row qualifies. While sHasLoading is set, no row qualifies.
        if (isAd) {
            //广告
            PelreDexUtil manager = PelreDexUtil.getInstance();
            MethodRecorder.i(12568);
            int adCount = manager.ads.size();
            MethodRecorder.o(12568);
            if (adCount > 0) {
                // 计算广告索引 (0-based)
                // 广告位从后往前：第4广告位为0, 第3广告位为1, 第2广告位为2
                // 即 Range的0号位对应广告0号位（即第四广告位）
                int adIndex = (LIST_SIZE - 1) - position;
                Logger2.debug(LOG_TAG, "显示广告在位置: " + position);

                MethodRecorder.i(12568);
                int cachedAdCount = manager.ads.size();
                MethodRecorder.o(12568);
                // Example: with one cached ad, position 3 maps to adIndex 0 and can show it, while
                // position 2 maps to adIndex 1, which is not below 1, so an ad is requested and
                // the row shows a game.
                if (adIndex >= cachedAdCount) { // 广告不足请求新的
                    manager.postAdRequest(appWidgetId, position);
                    isAd = false;
                } else { // 有缓存的广告
                    // If getAd yields null, an ad is requested after this block and the row
                    // continues to the game code with isAd still true.
                    MediationAdItem adItem = manager.getAd(appWidgetId, adIndex);
                    if (adItem != null) {
                        // 当此处有广告的时候，将对应位置的游戏广告 镶嵌到槽中
                        MethodRecorder.i(12589);
                        // The slot is recorded through the executor rather than inline, and
                        // PelreDexAdInsertTask skips it when this widget and position already have
                        // one.
                        TaskExecutor.post(new PelreDexAdInsertTask(manager, appWidgetId, position, adIndex));
                        MethodRecorder.o(12589);
                        Logger2.debug(LOG_TAG, "广告数据加载成功 - 标题: " + adItem.getTitle()
                                + ", 图标URL: " + adItem.getIcon());

                        rv.setViewVisibility(R.id.itemlayout, View.VISIBLE);
                        // 使用默认颜色设置背景
                        int argb = app.getColor(R.color.mint_games_background_default);
                        Bitmap roundedDrawable = createRoundedBitmap(argb);
                        rv.setImageViewBitmap(R.id.background, roundedDrawable);

                        String titleName = adItem.getTitle();
                        if (!TextUtils.isEmpty(titleName)) {
                            rv.setTextViewText(R.id.title, titleName);
                        }

                        String iconUrl = adItem.getIcon();
                        if (!TextUtils.isEmpty(iconUrl)) {
                            ImageUtil.displayWidgetUrlImage(iconUrl, PAApplication.getInstance(), R.id.image, rv,
                                            app.getResources().getDimensionPixelOffset(R.dimen.mint_games_icon_size_widget),
                                            app.getResources().getDimensionPixelOffset(R.dimen.mint_games_background_size),
                                            cornerRadius);
                            Logger2.debug(LOG_TAG, "加载广告图标: " + iconUrl);
                        }

                        // 设置广告点击事件
                        Intent fillInIntent = new Intent();
                        fillInIntent.setAction(ACTION_PELREDEX_WIDGET_ITEM_CLICK);
                        fillInIntent.putExtra(EXTRA_IS_AD, true); // 添加标签表示是广告
                        fillInIntent.putExtra(EXTRA_AD_INDEX, adIndex);
                        fillInIntent.putExtra(EXTRA_WIDGET_ID, appWidgetId);

                        // Ad rows put empty url and deeplink values, so these extras are present
                        // but blank.
                        fillInIntent.putExtra(EXTRA_URL, "");
                        fillInIntent.putExtra(EXTRA_DEEPLINK, "");

                        // The reported docid depends on the wrapper: a type name containing "ab"
                        // or "yd" reports the title, any other name or an empty name reports the
                        // package name, and a missing wrapper leaves it as an empty string.
                        String reportDocid = "";
                        MethodRecorder.i(16200);
                        NativeAdWrapper wrapper = adItem.nativeAdWrapper;
                        if (wrapper == null) {
                            MethodRecorder.o(16200);
                        } else {
                            if (TextUtils.isEmpty(wrapper.getAdTypeName())) {
                                reportDocid = adItem.getPackageName();
                            } else {
                                String name = adItem.nativeAdWrapper.getAdTypeName();
                                if (name.contains("ab") || name.contains("yd")) {
                                    reportDocid = adItem.getTitle();
                                } else {
                                    reportDocid = adItem.getPackageName();
                                }
                            }
                            MethodRecorder.o(16200);
                        }
                        fillInIntent.putExtra(EXTRA_DOCID, reportDocid);

                        fillInIntent.putExtra(EXTRA_ITEM_POSITION, String.valueOf(position));

                        // A displayed ad returns here, so none of the game-filling code below runs
                        // for that row.
                        AppUtils.setFillInIntentSafely(rv, R.id.ad_layout, fillInIntent, "mint_games_ad");

                        MethodRecorder.o(12681);
                        return rv;
                    }

                    // 广告数据检查失败，请求新广告
                    manager.postAdRequest(appWidgetId, position);
                }
            } else {
                // 无广告时，意味着原先对应的现在变成了该位置的游戏
                PelreDexUtil.getInstance().postAdRequest(appWidgetId, position);
            }
        } else {
            // 不是广告位置，请求广告以供后续使用
            PelreDexUtil.getInstance().postAdRequest(appWidgetId, position);
        }

        // Game index for this row is the position plus four per refresh round. Example:
        // refreshCount 2 and position 1 give entry 9.
        int actualPosition = position + PelreDexWidgetProvider.refreshCount * 4; //当前是第几轮
        // 如果本轮为广告位置，当且仅当无广告数据，显示游戏内容
        if (isAd) {
            // isAd is still true here when no ads were cached or getAd returned null; this block
            // only logs the no-ads case, and the row continues as a game.
            PelreDexUtil manager = PelreDexUtil.getInstance();
            MethodRecorder.i(12568);
            int adCount = manager.ads.size();
            MethodRecorder.o(12568);
            if (adCount == 0) {
                Logger2.debug(LOG_TAG, "广告位置 " + position + " 没有广告数据，显示游戏内容");
            }
        }

        // Only the first 20 entries are ever shown, even when more are loaded.
        if (actualPosition < Math.min(20, items.size())) {
            // 数据充足
            PelreDexInfo.DataBean.DocsBean item = (PelreDexInfo.DataBean.DocsBean) items.get(actualPosition);

            Bitmap iconBitmap = ImageUtil.loadBitmap(app,
                    item.getIcon(),
                    app.getResources().getDimensionPixelSize(R.dimen.mint_games_background_radius),
                    app.getResources().getDimensionPixelSize(R.dimen.mint_games_background_size));
            int dominantColor = app.getColor(R.color.mint_games_background_default);
            MethodRecorder.i(5155);
            // When no icon bitmap is available, the background keeps the default color.
            if (iconBitmap == null) {
                MethodRecorder.o(5155);
            } else {
                // 提取图标主色，并将色调亮度限制在80以内
                com.google.android.material.color.utilities.Hct extracted = org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.mainColorHct(iconBitmap, dominantColor);
                MethodRecorder.i(15472);
                double tone = extracted.getTone();
                MethodRecorder.o(15472);
                // Tones up to 80 are darkened by 8, so 80 becomes 72 and 60 becomes 52. Anything
                // above 80 is set to 80, so 81 becomes 80.
                if (tone <= 80.0) {
                    MethodRecorder.i(15472);
                    double currentTone = extracted.getTone();
                    MethodRecorder.o(15472);
                    MethodRecorder.i(15476);
                    extracted.setTone(currentTone - 8);
                    MethodRecorder.o(15476);
                } else {
                    MethodRecorder.i(15476);
                    extracted.setTone(80.0);
                    MethodRecorder.o(15476);
                }
                MethodRecorder.i(15473);
                dominantColor = extracted.toInt();
                MethodRecorder.o(15473);
                MethodRecorder.o(5155);
            }
            Bitmap roundedDrawable = createRoundedBitmap(dominantColor);
            rv.setImageViewBitmap(R.id.background, roundedDrawable);

            // 设置游戏标题
            rv.setTextViewText(R.id.title, item.getTitle());
            // 设置游戏图标
            ImageUtil.displayWidgetUrlImage(item.getIcon(), PAApplication.getInstance(), R.id.image, rv,
                            app.getResources().getDimensionPixelOffset(R.dimen.mint_games_icon_size_widget),
                            app.getResources().getDimensionPixelOffset(R.dimen.mint_games_background_size),
                            cornerRadius);

            // 设置游戏点击事件
            Intent fillInIntent = new Intent();
            // Unlike the ad intent, this intent sets no action and no is_ad flag. The url and
            // docid are put as returned by the entry.
            fillInIntent.putExtra(EXTRA_WIDGET_ID, appWidgetId);
            fillInIntent.putExtra(EXTRA_URL, item.getUrl());
            fillInIntent.putExtra(EXTRA_DOCID, item.getDocid());
            // The deeplink extra is added only when link info is present.
            if (item.getLinkInfo() != null) {
                fillInIntent.putExtra(EXTRA_DEEPLINK, item.getLinkInfo().getDeepLink());
            }
            fillInIntent.putExtra(EXTRA_ITEM_POSITION, String.valueOf(position));
            AppUtils.setFillInIntentSafely(rv, R.id.ad_layout, fillInIntent, "mint_game");
        } else {
            // refreshCount is static, so restarting paging here also changes which entries later
            // rows in the same pass read; this row itself gets no game content.
            PelreDexWidgetProvider.refreshCount = 0; // 超限
            Logger2.error(LOG_TAG,position + "position = " + actualPosition + ",   actualPosition" + ", data size = " + items.size());
        }

        MethodRecorder.o(12681);
        return rv;
    }

    @Override
    public final RemoteViews getLoadingView() { // 正在加载的图标
        // 加载中图标
        MethodRecorder.i(12685);
        Logger2.debug(LOG_TAG, " getLoadingView ");
        // Placeholder row that the widget host shows while getViewAt for a row is still pending.
        RemoteViews loadingViews = new RemoteViews(app.getPackageName(), R.layout.item_mint_games_loading);
        loadingViews.setImageViewResource(R.id.image_loading, R.drawable.img_square);
        MethodRecorder.o(12685);
        return loadingViews;
    }


    @Override
    public final int getViewTypeCount() {
        MethodRecorder.i(12686);
        MethodRecorder.o(12686);
        // Both ad and game rows use the single item_mint_games layout.
        return 1;
    }

    /**
     * Ids are row positions and are declared stable, so an ad and a game shown at the same
     * position share an id.
     */
    @Override
    public final long getItemId(int position) {
        MethodRecorder.i(12687);
        MethodRecorder.o(12687);
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        MethodRecorder.i(12688);
        MethodRecorder.o(12688);
        return true;
    }

    /**
     * Draws a solid rounded rectangle in argb, with all eight corner radii equal to cornerRadius,
     * into a new ARGB_8888 bitmap. The bitmap takes its width from mint_games_background_radius
     * and its height from mint_games_background_height, and each call allocates a new one.
     */
    public final Bitmap createRoundedBitmap(int argb) {
        MethodRecorder.i(12682);
        // 创建圆角矩形形状
        final float radius = cornerRadius;
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rectShape = new RoundRectShape(outerR, null, null);

        // 创建ShapeDrawable
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(rectShape);
        drawable.getPaint().setColor(argb);

        // 将Drawable转换为Bitmap
        int width = app.getResources().getDimensionPixelSize(R.dimen.mint_games_background_radius);
        int height = app.getResources().getDimensionPixelSize(R.dimen.mint_games_background_height);
        MethodRecorder.i(12683);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        MethodRecorder.o(12683);
        MethodRecorder.o(12682);
        return bitmap;
    }

}
