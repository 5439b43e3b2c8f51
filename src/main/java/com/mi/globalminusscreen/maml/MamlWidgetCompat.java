/*
 * Static helpers for MaML widgets. They hand out widget ids, lay out per-widget config and
 * resource folders under the app's files directory, unpack a resource zip and pick the package
 * matching a grid size, look up a widget's stored record, share a file with the home app, and
 * clear a widget's saved preferences and cloud cache. Versioned resources live at
 * .../maml/res/0/{productId}/{version}/, which getVersionResDir builds and pickVersionFromResPath
 * parses back. importMamlWidget copies a uri into that layout and then calls findWidgetResPath.
 * The id counter is shared process-wide and saved to preferences after each increment.
 */
package com.mi.globalminusscreen.maml;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneWidgetStore;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.maml.widget.edit.ParseMamlResource;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util7.AppUtils;
import app.util4.DeviceUtils2;
import app.util4.LauncherDbReader;
import logging.Logger;
import widget.DbRepositoryProvider;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maml widget 辅助
 */
public abstract class MamlWidgetCompat {

    /**
     * Starts from the value PrefHelpers.getInt gives for "miui_maml_id_factor" with fallback 0. nextGadgetId
     * passes each new counter value back under the same key.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(
            com.bumptech.glide.PrefHelpers.getInt("miui_maml_id_factor", 0));
    /**
     * Read once at class load. nextGadgetId multiplies it by 10000, so different uids get separate
     * id blocks while the counter stays below 10000.
     */
    public static final int appUid = Process.myUid();

    /**
     * MaMl id 唯一值生成： id = appUid * 10000 + id_inc
     */
    public static int nextGadgetId() {
        MethodRecorder.i(16010);
        // Example: uid 10123 with the counter at 4 gives 101230000 + 5 = 101230005.
        // incrementAndGet keeps concurrent callers from drawing the same counter value.
        int gadgetId = appUid * 10000 + idCounter.incrementAndGet();
        // Stores the counter after the increment, so the starting value read at class load
        // continues from it.
        com.bumptech.glide.PrefHelpers.putInt("miui_maml_id_factor", idCounter.intValue());
        MethodRecorder.o(16010);
        return gadgetId;
    }

    /**
     * @param gadgetId widget id
     * @param context  上下文
     * @return 配置文件路径
     */
    public static String getConfigPath(int gadgetId, Context context) {
        MethodRecorder.i(16016);
        // mkdirs runs on every call and its result is ignored. Gadget 101230005 gives
        // .../files/maml/config/config_101230005; the file itself is not created here.
        File configDir = new File(context.getFilesDir(), "/maml/config/");
        configDir.mkdirs();
        String fileName = "config_" + gadgetId;
        String absolutePath = new File(configDir, fileName).getAbsolutePath();
        MethodRecorder.o(16016);
        return absolutePath;
    }

    /**
     * @param width 宽格数
     * @param height 高格数
     * @return size 当前尺寸值
     */
    public static String toSizeString(int width, int height) {
        MethodRecorder.i(16011);
        String size = width + "x" + height;
        MethodRecorder.o(16011);
        return size;
    }

    /**
     * @param style ItemInfo#style
     * @return size 当前尺寸值
     */
    public static String getSizeByStyle(int style) {
        MethodRecorder.i(16015);
        // Maps style codes 1, 6, 2, 3 and 4 to width x height grid sizes. Any other style throws
        // when Logger.isDebug() is true and otherwise falls back to 4x2.
        if (style == 1){
            MethodRecorder.o(16015);
            return "2x2";
        }
        if (style == 6){
            MethodRecorder.o(16015);
            return "2x1";
        }
        if (style == 2){
            MethodRecorder.o(16015);
            return "4x2";
        }
        if (style == 3){
            MethodRecorder.o(16015);
            return "4x1";
        }
        if (style == 4){
            MethodRecorder.o(16015);
            return "4x4";
        }
        if (Logger.isDebug()) {
            IllegalArgumentException throwable = new IllegalArgumentException("illegal style: " + style);
            // MethodRecorder.o runs before the throw, as it does on every other exit of this
            // method.
            MethodRecorder.o(16015);
            throw throwable;
        }
        MethodRecorder.o(16015);
        return "4x2";
    }

    /**
     * @param context 上下文
     * @return resDir 默认资源目录
     */
    public static final String getResDir(Context context) {
        MethodRecorder.i(16017);
        // Version-less folder files/maml/res, which importMamlWidget uses when version < 0. The
        // listing below only logs the folder's contents.
        File resDir = new File(context.getFilesDir(), "/maml/res/");
        resDir.mkdirs();
        Logger.info("MaMlWidgetCompat", "getResDir : " + resDir.getAbsolutePath());

        // log
        try {
            // File.list returns null when the path is not a readable directory. Iterating null
            // throws into the catch, which logs it, and the path is still returned.
            String[] files = resDir.list();
            for (String file : files) {
                Logger.info("MaMlWidgetCompat", "file in res dir : " + file);
            }
        } catch (Exception e) {
            Logger.error("MaMlWidgetCompat", "list res dir error", e);
        }

        String absolutePath = resDir.getAbsolutePath();
        MethodRecorder.o(16017);
        return absolutePath;
    }

    /**
     * @param context 上下文
     * @param version 资源文件的版本号
     * @return resDir 新增资源文件的版本的存储目录
     */
    public static final String getVersionResDir(Context context, int version, String productId) {
        MethodRecorder.i(16018);
        // Empty or null productId returns null, which getVersionResZipPath turns into an empty
        // string.
        if (TextUtils.isEmpty(productId)) {
            Logger.warn("MaMlWidgetCompat", "getVersionResDir failed: productId is empty");
            MethodRecorder.o(16018);
            return null;
        }

        MethodRecorder.i(16019);
        // Example: productId "p1" and version 3 give files/maml/res/0/p1/3/. File normalizes away
        // the trailing separator, so the returned absolute path ends in /3.
        String dir = "/maml/res/0/" + productId + "/" + version + "/";
        MethodRecorder.o(16019);

        try {
            File resDirForVersion = new File(context.getFilesDir(), dir);
            resDirForVersion.mkdirs();
            String absolutePath = resDirForVersion.getAbsolutePath();
            MethodRecorder.o(16018);
            return absolutePath;
        } catch (Exception e) {
            Logger.error("MaMlWidgetCompat", "getResDirForVersion", e);
            MethodRecorder.o(16018);
            return null;
        }
    }

    /**
     * @param context 上下文
     * @return resDir 产品资源文件的存储目录
     */
    public static final String getProductResDir(PAApplication context, String productId) {
        MethodRecorder.i(16020);
        // Same productId check and warning text as getVersionResDir.
        if (TextUtils.isEmpty(productId)) {
            Logger.warn("MaMlWidgetCompat", "getVersionResDir failed: productId is empty");
            MethodRecorder.o(16020);
            return null;
        }

        MethodRecorder.i(16021);
        String dir = "/maml/res/0/" + productId + "/";
        MethodRecorder.o(16021);

        try {
            // Unlike getVersionResDir, this does not call mkdirs, so the returned folder may not
            // exist.
            File resDirForProduct = new File(context.getFilesDir(), dir);
            String absolutePath = resDirForProduct.getAbsolutePath();
            MethodRecorder.o(16020);
            return absolutePath;
        } catch (Exception e) {
            Logger.error("MaMlWidgetCompat", "getResDirForVersion", e);
            MethodRecorder.o(16020);
            return null;
        }
    }

    /**
     * @param x         x
     * @param y         y
     * @param productId 产品id
     * @param zipPath   资源zip包路径
     * @return resPath 资源文件路径
     */
    public static String findWidgetResPath(int x, int y, String productId, String zipPath) {
        MethodRecorder.i(16024);
        try {
            ParseMamlResource parse = ParseMamlResource.INSTANCE;
            // The package unpacks beside its zip, in the version folder that pickVersionFromResPath reads.
            String resDir = parse.importMamlResource(productId, zipPath, null, new File(zipPath).getParent());
            // An empty result from importMamlResource leaves no folder to scan.
            if (TextUtils.isEmpty(resDir)) {
                MethodRecorder.o(16024);
                return null;
            }

            // Returns the resPath of the first parsed widget whose xy pair equals (x, y), for
            // example x=4, y=2 for a 4x2 package. No match, or any exception, yields null.
            List<MamlWidget> widgetList = parse.generateMamlWidget(new File(resDir));
            if (!com.bumptech.glide.PrefHelpers.isNullOrEmpty(widgetList)) {
                for (MamlWidget widget : widgetList) {
                    Pair xy = widget.getXy();
                    // The Pair is raw, so each component is cast to Integer and unboxed; a null
                    // component throws into the catch below.
                    if ((Integer) xy.first == x && (Integer) xy.second == y) {
                        String path = widget.getResPath();
                        MethodRecorder.o(16024);
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(16024);
        return null;
    }

    /**
     * @param context   上下文
     * @param productId 产品id
     * @return zipPath 默认资源zip包路径
     */
    public static String getDefaultResZipPath(PAApplication context, String productId) {
        MethodRecorder.i(16025);
        // The default zip sits under version 0; for productId p1 that is
        // .../maml/res/0/p1/0/p1.zip.
        String versionResZipPath = getVersionResZipPath(0, context, productId);
        MethodRecorder.o(16025);
        return versionResZipPath;
    }

    /**
     * @param version   版本号
     * @param context   上下文
     * @param productId 产品id
     * @return zipPath 资源zip包路径
     */
    public static String getVersionResZipPath(int version, PAApplication context, String productId) {
        MethodRecorder.i(16026);
        String resDirForVersion = getVersionResDir(context, version, productId);
        if (TextUtils.isEmpty(resDirForVersion)) {
            Logger.warn("MaMlWidgetCompat", "getVersionResZipPath failed: resDirForVersion is empty");
            MethodRecorder.o(16026);
            return "";
        }

        String resZipPath;
        // getAbsolutePath normally drops a trailing separator, so the else branch adds one. Either
        // way the zip is named {productId}.zip inside the version folder.
        if (resDirForVersion.endsWith(File.separator)) {
            resZipPath = resDirForVersion + productId + ".zip";
        } else {
            resZipPath = resDirForVersion + File.separator + productId + ".zip";
        }
        MethodRecorder.o(16026);
        return resZipPath;
    }

    /**
     * Looks up a widget record by numeric id in three stores in turn: the database repository, the
     * dynamic-zone cache, then the launcher database. The Boolean is true only when the third
     * lookup was reached. Returns null for a null context, an empty id, or a non-numeric id, since
     * parseInt throws into the catch.
     */
    public static kotlin.Pair<WidgetInfoEntity, Boolean> getWidgetInfo(Context context, String gadgetId) {
        MethodRecorder.i(16042);
        kotlin.Pair<WidgetInfoEntity, Boolean> widgetInfo = null;
        if (context != null && !TextUtils.isEmpty(gadgetId)) {
            try {
                int widgetId = Integer.parseInt(gadgetId);
                AssistAiOptionsUtil.INSTANCE.getClass();
                WidgetInfoEntity info = DbRepositoryProvider.getInstance(context).getOneByAppWidgetId(widgetId);
                if (info == null) {
                    //动态区卡片
                    DynamicZoneWidgetStore.getInstance(context);

                    info = DynamicZoneWidgetStore.getCachedWidgetInfo(widgetId);
                    Logger.debug("MaMlWidgetCompat", "getWidgetInfo , from DynamicZoneWidgetStore");
                }
                boolean fromLauncher = false;
                if (info == null) {
                    // 原生桌面
                    info = LauncherDbReader.findByWidgetId(widgetId, context);
                    // Set even when the launcher lookup also returns null, so (null, true) means
                    // no store knew the id.
                    fromLauncher = true;
                }
                if (Logger.isDebug()) {
                    Logger.debug("MaMlWidgetCompat", "maml info-> \n\t" + info + ", \n\tisFromLauncher:" + fromLauncher);
                }
                widgetInfo = new kotlin.Pair<>(info, fromLauncher);
            } catch (Exception e) {
                Logger.debugError("MaMlWidgetCompat", "getWidgetInfo: gadgetId is not int", e);
                MethodRecorder.o(16042);
                return null;
            }

        } else {
            Logger.debug("MaMlWidgetCompat", "getWidgetInfo: context is null or gadgetId is null");
        }
        MethodRecorder.o(16042);
        return widgetInfo;
    }

    /**
     * Builds a content uri for the file through this app's FileProvider authority and grants read
     * access on it to the package DeviceUtils2 reports as home. FileProvider.getUriForFile throws
     * if the path is outside the provider's configured roots.
     */
    public static Uri grantHomeReadPermission(PAApplication context, String grantingPath) {
        MethodRecorder.i(16028);
        Logger.debug("MaMlWidgetCompat", "grantHomeReadPermission grantingPath = " + grantingPath);
        Uri fileUri = FileProvider.getUriForFile(context, "com.mi.globalminusscreen.fileprovider", new File(grantingPath));
        PAApplication.getInstance().grantUriPermission(DeviceUtils2.getHomePackage(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MethodRecorder.o(16028);
        return fileUri;
    }

    /**
     * 从 uri 导入 maml 资源包
     * @param productId 产品id
     * @param version 版本，小于 0 时使用默认资源目录
     * @param x 传对应宽格x
     * @param y 传对应高格y
     * @param uri 资源包 uri
     */
    public static String importMamlWidget(String productId, int version, int x, int y, Uri uri) {
        MethodRecorder.i(16023);
        try {
            PAApplication context = PAApplication.getInstance();
            String zipName = productId + ".zip";
            File outFile;
            // A negative version writes to the shared res folder. Zero or higher writes to the
            // per-product version folder, which findWidgetResPath then also uses as its unpack
            // target.
            if (version < 0){
                outFile = new File(getResDir(context), zipName);
            }else {
                outFile = new File(getVersionResDir(context, version, productId), zipName);
            }
            // createNewFile returns false without error when the zip already exists. Any failure
            // from here on is printed and null is returned.
            outFile.createNewFile();
            AppUtils.copyUriToFile(context, uri, outFile);
            String path = findWidgetResPath(x, y, productId, outFile.getAbsolutePath());
            MethodRecorder.o(16023);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(16023);
        return null;
    }

    public static String getStorageKey(String localId, String key) {
        MethodRecorder.i(16037);
        // Example: localId "5,101230005" and key "color" give
        // expand_maml_storage_key_5,101230005_color. deleteWidgetData passes an empty key to use
        // this as a prefix.
        String storageKey = "expand_maml_storage_key_" + localId + "_" + key;
        MethodRecorder.o(16037);
        return storageKey;
    }

    public static void deleteWidgetData(String localId) {
        MethodRecorder.i(16044);
        MethodRecorder.i(151);
        // Scans every stored preference key, removes those under this localId's prefixes, then
        // deletes the widget's cloud cache folder.
        java.util.Set<String> keys = com.bumptech.glide.PrefHelpers.getKeys().getAllKeys();
        MethodRecorder.o(151);
        for (String key : keys) {
            MethodRecorder.i(16045);
            // Each prefix but the show-count key ends in "_" after localId, so localId "12" does not
            // match those keys of "123".
            boolean needDelete = key.startsWith(getStorageKey(localId, ""))
                    || key.startsWith(app.kotlin.reflect.MergedUtils.getMamlReportShowCountKey(localId))
                    || key.startsWith("expand_maml_cloud_content_" + localId + "_")
                    || key.startsWith("expand_maml_cloud_query_time_" + localId + "_");
            MethodRecorder.o(16045);
            if (needDelete) {
                Logger.debug("MaMlWidgetCompat", "deleteSavedValues: key=" + key);
                com.bumptech.glide.PrefHelpers.remove(key);
            }
        }
        // Passes localId itself as the cloud folder name, giving cache/maml/cloud/{localId}.
        // needCreate is false, so no folder is made only to be deleted; an empty localId targets
        // the cloud root itself.
        String dir = getCloudDir(localId, false);
        AppUtils.deleteDirectory(dir);
        Logger.debug("MaMlWidgetCompat", "delete: " + localId + ";dir: " + dir);
        MethodRecorder.o(16044);
    }

    // localId 以逗号分隔，最后一段为 gadgetId
    public static String getGadgetId(String localId) {
        MethodRecorder.i(16040);
        if (TextUtils.isEmpty(localId)) {
            Logger.warn("MaMlWidgetCompat", "localId is null");
            MethodRecorder.o(16040);
            return null;
        }

        // Example: "5,101230005" gives "101230005", and a value with no commas is returned whole.
        // split drops trailing empty strings, so "5," gives "5", and a bare "," gives an empty
        // array and therefore "".
        String[] array = localId.split(",");
        String gadgetId = "";
        if (array.length > 0) {
            gadgetId = array[array.length - 1];
        }
        if (Logger.isDebug()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.u("localId: ", localId, ", gadgetId: ", gadgetId, "MaMlWidgetCompat");
        }

        MethodRecorder.o(16040);
        return gadgetId;
    }

    public static String getCloudDir(String gadgetId, boolean needCreate) {
        MethodRecorder.i(16039);
        String path = "/maml/cloud/";
        // An empty gadgetId leaves the path at the cloud root, cache/maml/cloud.
        if (!TextUtils.isEmpty(gadgetId)) {
            path += gadgetId + File.separator;
        }
        File file = new File(PAApplication.getInstance().getCacheDir(), path);
        if (needCreate && !file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        MethodRecorder.o(16039);
        return absolutePath;
    }

    /**
     * @param res cloud res
     * @return key of typeTag, eg. "feeds:123", return feeds
     */
    public static String getTypeTagKey(MamlResource res) {
        MethodRecorder.i(16031);
        // A null res gives "", but a null or empty tag is returned as it is, so the result can be
        // null.
        if (res == null) {
            MethodRecorder.o(16031);
            return "";
        }
        String typeTag = res.getTypeTag();
        if (TextUtils.isEmpty(typeTag)) {
            MethodRecorder.o(16031);
            return typeTag;
        }
        String key;
        String[] array = typeTag.split(":");
        // Only a split into exactly two parts counts: "feeds:123" gives feeds, while "feeds" or
        // "a:b:c" returns the whole tag.
        if (array.length == 2) {
            key = array[0];
        } else {
            key = typeTag;
        }
        MethodRecorder.o(16031);
        return key;
    }

    /**
     * @param res cloud res
     * @return value of typeTag, eg. "feeds:123", return "123"
     */
    public static String getTypeTagValue(MamlResource res) {
        MethodRecorder.i(16032);
        if (res == null) {
            MethodRecorder.o(16032);
            return "";
        }
        String typeTag = res.getTypeTag();
        if (TextUtils.isEmpty(typeTag)) {
            MethodRecorder.o(16032);
            return "";
        }
        String value = "";
        String[] array = typeTag.split(":");
        // Any tag that does not split into exactly two parts, such as "feeds" or "a:b:c", gives
        // "".
        if (array.length == 2) {
            value = array[1];
        }
        MethodRecorder.o(16032);
        return value;
    }

    /**
     * @param path resPath, 形如 .../maml/res/0/{productId}/{version}/...
     * @return version
     */
    public static int pickVersionFromResPath(String path, String productId) {
        MethodRecorder.i(16034);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(productId)){
            MethodRecorder.o(16034);
            return 0;
        }

        // productId is placed into the regex as is, so regex characters in it change the match.
        // The group accepts digits and '-': ".../res/0/p1/3/x" gives 3 and "-1" parses. A lone "-"
        // matches but fails parseInt, is logged, and yields 0.
        Pattern pattern = Pattern.compile(".*res/0/" + productId + "/([-0-9]+)/.*");
        Matcher matcher = pattern.matcher(path);
        try {
            if (matcher.matches() && matcher.groupCount() > 0) {
                int i = Integer.parseInt(matcher.group(1));
                MethodRecorder.o(16034);
                return i;
            }
        } catch (Exception e) {
            Logger.error("MaMlWidgetCompat", "pickVersionFromResPath", e);
        }
        MethodRecorder.o(16034);
        return 0;
    }

}
