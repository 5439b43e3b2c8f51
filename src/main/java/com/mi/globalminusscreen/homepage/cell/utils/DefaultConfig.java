/*
 * Turns built-in default widget descriptions into placeable items and decides whether each should
 * be filtered out. A DefaultWidget is either an app widget, marked by a provider name and resolved
 * through the installed provider list, or a MaML widget, marked by a product id. A MaML widget's
 * bundled asset is unpacked to disk and read back to fill in title, version and edit links.
 * shouldFilter picks a per-widget filter class by name from providerClassMap and falls back to
 * defaultFilter. Both item builders stamp the same defaultSource, addSource and autoLocate values.
 */
package com.mi.globalminusscreen.homepage.cell.utils;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.picker.repository.response.Tags;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.maml.widget.edit.MamlutilKt;
import com.xiaomi.utils.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miuix.core.util.l_2;

import app.picker4.WidgetUtils;

public final class DefaultConfig {
    public static final DefaultWidgetFilter defaultFilter = new DefaultWidgetFilter();
    /**
     * Maps a MaML widget's serviceKey or an app widget's provider name to the fully qualified
     * class name of a WidgetFilter; widgets with no entry use defaultFilter.
     */
    public static final HashMap<String, String> providerClassMap = new HashMap<>(4);

    public static boolean shouldFilter(DefaultWidget defaultWidget, Map<String, Boolean> map) {
        // A widget with both a product id and a provider name is keyed by serviceKey here, while
        // toItemInfo treats the same widget as an app widget.
        String filterName = providerClassMap.get(defaultWidget.isMaml() ? defaultWidget.serviceKey : defaultWidget.providerName);
        if (!TextUtils.isEmpty(filterName)) {
            try {
                // A new filter is created reflectively on every call, so the class needs an
                // accessible no-argument constructor. A missing class, a failed construction or a
                // class that is not a WidgetFilter is caught, logged and falls through to
                // defaultFilter.
                WidgetFilter filter = (WidgetFilter) Class.forName(filterName).newInstance();
                // The filter always receives serviceKey, even when the lookup used providerName.
                return filter.filter(defaultWidget.serviceKey, map);
            } catch (Exception e) {
                Log.e("Widget-DefaultConfig", "shouldFilter", e);
            }
        }
        return defaultFilter.filter(defaultWidget.serviceKey, map);
    }

    public static final class DefaultWidget {

        /**
         * 微件位置占用的列数
         */
        public int spanX;
        /**
         * 微件位置占用的行数
         */
        public int spanY;
        /**
         * A non-empty productId marks a MaML widget and names the directory its asset resource is
         * unpacked into.
         */
        public String productId;
        /**
         * 微件类型名
         */
        public String providerName;

        /**
         * 微件名称
         */
        public String title;

        /**
         * 微件所属的app名
         */
        public String appName;
        /**
         * 微件资源路径
         */
        public String resource;

        /**
         * MaML Tag ID
         */
        public String maMlTag;

        /**
         * simpleKey
         */
        public String serviceKey;

        /**
         * These values through expId are copied unchanged into whichever item type is built.
         */
        public String implUniqueCode;

        public String alias;

        public String recallInfo;

        public List<Tags> tags;

        public String expId;

        /**
         * 是否是AppWidget类型微件
         */
        public boolean isAppWidget() {
            return !TextUtils.isEmpty(providerName);
        }

        /**
         * 是否是MaML类型微件
         */
        public boolean isMaml() {
            return !TextUtils.isEmpty(productId);
        }

        /**
         * 转换为{@link ItemInfo}类型
         */
        public ItemInfo toItemInfo(Context context) {
            // Returns null when the provider is not installed or when the MaML build fails. A
            // widget with neither a provider name nor a product id takes the MaML branch and also
            // yields null, because createMaMlItemInfo requires a product id.
            ItemInfo info = null;
            if (isAppWidget()) {
                final AppWidgetProviderInfo widgetProviderInfo = WidgetUtils.findProviderInfo(context, providerName);
                if (widgetProviderInfo != null) {
                    info = createWidgetItemInfo(this, widgetProviderInfo);
                }
            } else {
                info = createMaMlItemInfo(this);
            }

            return info;
        }

        public static AppWidgetItemInfo createWidgetItemInfo(DefaultWidget defaultWidget, AppWidgetProviderInfo appWidgetProviderInfo) {
            AppWidgetItemInfo item = new AppWidgetItemInfo(appWidgetProviderInfo);
            item.autoLocate = false;
            item.spanX = defaultWidget.spanX;
            item.spanY = defaultWidget.spanY;
            item.defaultSource = 2;
            item.implUniqueCode = defaultWidget.implUniqueCode;
            item.alias = defaultWidget.alias;
            item.tags = defaultWidget.tags;
            item.recallInfo = defaultWidget.recallInfo;
            item.expId = defaultWidget.expId;
            item.addSource = 999;
            // The label is loaded with the application's package manager, not the Context passed
            // to toItemInfo.
            item.title = appWidgetProviderInfo.loadLabel(PAApplication.instance.getPackageManager());
            return item;
        }

        public static MaMlItemInfo createMaMlItemInfo(DefaultWidget defaultWidget) {
            MaMlItemInfo item = null;
            // Both a product id and an asset path are needed; otherwise null is returned without
            // touching the file system, and any exception later in the build also yields null.
            if (!TextUtils.isEmpty(defaultWidget.productId) && !TextUtils.isEmpty(defaultWidget.resource)) {
                Log.i("Widget-DefaultConfig", "createMaMlItemInfo : " + defaultWidget.toString());
                InputStream is = null;
                try {
                    is = PAApplication.instance.getResources().getAssets().open(defaultWidget.resource);
                    String dirPath = MamlWidgetCompat.getDefaultResZipPath(PAApplication.instance, defaultWidget.productId);
                    // The asset must be written before findWidgetResPath runs, since the resource
                    // path is searched for inside this directory.
                    FileUtil.saveInputStreamToFile(is, new File(dirPath));
                    item = new MaMlItemInfo();
                    // The gadget id is assigned first because the config path for editable widgets
                    // is derived from it.
                    item.gadgetId = MamlWidgetCompat.nextGadgetId();
                    item.productId = defaultWidget.productId;
                    item.spanX = defaultWidget.spanX;
                    item.spanY = defaultWidget.spanY;
                    item.appName = defaultWidget.appName;
                    item.autoLocate = false;
                    item.type = MamlWidgetCompat.toSizeString(item.spanX, item.spanY);
                    item.resPath = MamlWidgetCompat.findWidgetResPath(item.spanX, item.spanY, item.productId, dirPath);
                    item.defaultSource = 2;
                    item.addSource = 999;
                    item.implUniqueCode = defaultWidget.implUniqueCode;
                    item.alias = defaultWidget.alias;
                    item.tags = defaultWidget.tags;
                    item.recallInfo = defaultWidget.recallInfo;
                    item.expId = defaultWidget.expId;
                    item.maMlTag = defaultWidget.maMlTag;

                    List<MamlWidget> mamlWidgetList = MamlutilKt.findLocalMamlInfo(
                            PAApplication.instance,
                            MamlWidgetCompat.getVersionResDir(PAApplication.instance, item.versionCode, item.productId),
                            item.productId, item.spanX, item.spanY);

                    // Only the first matching local MaML entry is used; an empty result discards
                    // the partly filled item and returns null.
                    if (!mamlWidgetList.isEmpty()) {
                        MamlWidget mamlWidget = mamlWidgetList.get(0);
                        item.isEditable = mamlWidget.getEditable();
                        if (item.isEditable) {
                            // Config path and edit link are set only for editable widgets; the
                            // link combines product id, size string, resource path and config
                            // path.
                            item.configPath =
                                    MamlWidgetCompat.getConfigPath(item.gadgetId, PAApplication.instance);
                            item.editUri = MamlutilKt.createLink(
                                    item.productId, item.type, item.resPath,
                                    item.configPath, true);
                        }
                        MamlResource mamlResource = mamlWidget.getInfo();
                        item.title = mamlResource.getTitle().trim();
                        item.versionCode = mamlResource.getVersionCode();
                        item.maMlTagId = MamlWidgetCompat.getTypeTagKey(mamlResource);
                        item.appPackageName = MamlWidgetCompat.getTypeTagValue(mamlResource);
                        item.customEditUri = mamlWidget.getCustomEditLink();
                    } else {
                        item = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    item = null;
                } finally {
                    l_2.b(is);
                }
            }
            return item;
        }


        @Override
        public String toString() {
            return "DefaultWidget{" +
                    "providerName='" + providerName + '\'' +
                    ", spanX=" + spanX +
                    ", spanY=" + spanY +
                    ", productId='" + productId + '\'' +
                    ", maMlTag='" + maMlTag + '\'' +
                    ", title='" + title + '\'' +
                    ", appName='" + appName + '\'' +
                    ", resource='" + resource + '\'' +
                    ", serviceKey='" + serviceKey + '\'' +
                    '}';
        }
    }

    public interface WidgetFilter {
        boolean filter(String simpleKey, Map<String, Boolean> map);
    }

}
