package com.mi.globalminusscreen.homepage.cell.utils;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.picker.repository.response.Tags;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.maml.widget.edit.MamlutilKt;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import miuix.core.util.i;
import miuix.core.util.l_2;

import app.picker.util.WidgetUtils;

import util.AppLog;

/**
 * Default widget entry. A non-empty providerName marks an app widget and a non-empty productId
 * marks a MAML widget; when both are set, toItemInfo takes the app widget path.
 */
public final class DefaultConfig$DefaultWidget {
    public String providerName;
    public String productId;
    public String maMlTag;
    public int spanX;
    public int spanY;
    public String title;
    public String appName;
    public String resource;
    public String serviceKey;

    public String implUniqueCode;
    public String alias;
    public List<Tags> tags;
    public String recallInfo;
    public String expId;

    public boolean isAppWidget() {
        MethodRecorder.i(15133);
        boolean ret = !TextUtils.isEmpty(providerName);
        MethodRecorder.o(15133);
        return ret;
    }

    public boolean isMaml() {
        MethodRecorder.i(15134);
        boolean ret = !TextUtils.isEmpty(productId);
        MethodRecorder.o(15134);
        return ret;
    }

    /**
     * Returns null when no provider matches providerName or when MAML creation fails. Any entry
     * without providerName goes to the MAML path, which itself rejects an empty productId or
     * resource.
     */
    public ItemInfo toItemInfo(Context context) {
        MethodRecorder.i(15135);
        ItemInfo itemInfo = null;

        if (isAppWidget()) {
            final AppWidgetProviderInfo info = WidgetUtils.getProviderInfoByClass(context,
                    providerName);
            if (info != null) {
                itemInfo = createWidgetItemInfo(this, info);
            }
        } else {
            itemInfo = createMaMlItemInfo(this);
        }

        MethodRecorder.o(15135);
        return itemInfo;
    }

    /**
     * The title comes from the provider's loaded label, not from widget.title, and autoLocate is
     * switched off.
     */
    public static AppWidgetItemInfo createWidgetItemInfo(DefaultConfig$DefaultWidget widget,
            AppWidgetProviderInfo info) {
        MethodRecorder.i(15136);
        final AppWidgetItemInfo widgetInfo = new AppWidgetItemInfo(info);
        widgetInfo.autoLocate = false;

        widgetInfo.spanX = widget.spanX;
        widgetInfo.spanY = widget.spanY;
        widgetInfo.defaultSource = 2;
        widgetInfo.implUniqueCode = widget.implUniqueCode;
        widgetInfo.alias = widget.alias;
        widgetInfo.tags = widget.tags;
        widgetInfo.recallInfo = widget.recallInfo;
        widgetInfo.expId = widget.expId;
        widgetInfo.addSource = 999;
        widgetInfo.title = info.loadLabel(PAApplication.getInstance2().getPackageManager());
        MethodRecorder.o(15136);
        return widgetInfo;
    }

    /**
     * Returns null for an empty productId or resource, when no local MAML info matches the spans,
     * or on any exception. Once opened, the asset stream is closed in finally on every path, and
     * each exit calls MethodRecorder.o exactly once to pair with the i call.
     */
    public static MaMlItemInfo createMaMlItemInfo(DefaultConfig$DefaultWidget widget) {
        MethodRecorder.i(15137);
        if (TextUtils.isEmpty(widget.productId) || TextUtils.isEmpty(widget.resource)) {
            MethodRecorder.o(15137);
            return null;
        }

        InputStream zipInputStream = null;
        try {
            AppLog.logInfo("Widget-DefaultConfig", "createMaMlItemInfo : " + widget.toString());
            PAApplication application = PAApplication.getInstance2();

            // copy the zip resource from the assets to the resource path
            zipInputStream = PAApplication.getInstance2().getResources().getAssets().open(widget.resource);
            String resZipPath = MamlWidgetCompat.getResZipPath(application, widget.productId);
            File destZipFile = new File(resZipPath);

            i.a(zipInputStream, destZipFile);

            MaMlItemInfo maMlItemInfo = new MaMlItemInfo();
            // The gadget id is set first because the config path below is derived from it.
            maMlItemInfo.gadgetId = MamlWidgetCompat.nextGadgetId();
            maMlItemInfo.productId = widget.productId;
            maMlItemInfo.spanX = widget.spanX;
            maMlItemInfo.spanY = widget.spanY;
            maMlItemInfo.appName = widget.appName;
            maMlItemInfo.autoLocate = false;
            // type must be set before createLink, which takes it together with resPath and
            // configPath.
            maMlItemInfo.type = MamlWidgetCompat.toSizeString(maMlItemInfo.spanX,
                    maMlItemInfo.spanY);
            maMlItemInfo.resPath =
                    MamlWidgetCompat.findWidgetResPath(maMlItemInfo.spanX, maMlItemInfo.spanY,
                            maMlItemInfo.productId, resZipPath);
            if (AppLog.isDebugEnabled()) {
                AppLog.logDebug("Widget-DefaultConfig",
                        "resPath = " + MamlWidgetCompat.findWidgetResPath(maMlItemInfo.spanX,
                                maMlItemInfo.spanY, maMlItemInfo.productId, resZipPath));
            }
            maMlItemInfo.defaultSource = 2;
            maMlItemInfo.addSource = 999;
            maMlItemInfo.implUniqueCode = widget.implUniqueCode;
            maMlItemInfo.alias = widget.alias;
            maMlItemInfo.tags = widget.tags;
            maMlItemInfo.recallInfo = widget.recallInfo;
            maMlItemInfo.expId = widget.expId;
            maMlItemInfo.maMlTag = widget.maMlTag;

            final String resDir = MamlWidgetCompat.getVersionResDir(application,
                    maMlItemInfo.versionCode, maMlItemInfo.productId);
            final List<MamlWidget> info = MamlutilKt.findLocalMamlInfo(application,
                    resDir, maMlItemInfo.productId, maMlItemInfo.spanX, maMlItemInfo.spanY);
            if (info.isEmpty()) {
                MethodRecorder.o(15137);
                return null;
            }
            // Only the first matching entry is used. Its editable flag decides whether configPath
            // and editUri are filled; otherwise both stay unset.
            final MamlWidget widgetInfo = info.get(0);
            maMlItemInfo.isEditable = widgetInfo.getEditable();
            if (maMlItemInfo.isEditable) {
                maMlItemInfo.configPath =
                        MamlWidgetCompat.getConfigPath(maMlItemInfo.gadgetId, application);
                maMlItemInfo.editUri = MamlutilKt.createLink(maMlItemInfo.productId,
                        maMlItemInfo.type, maMlItemInfo.resPath,
                        maMlItemInfo.configPath, true);
            }

            final MamlResource mamlInfo = widgetInfo.getInfo();
            maMlItemInfo.title = mamlInfo.getTitle().trim();
            maMlItemInfo.maMlTagId =
                    MamlWidgetCompat.getTypeCategory(mamlInfo);
            maMlItemInfo.appPackageName = MamlWidgetCompat.getTypeName(mamlInfo);
            maMlItemInfo.customEditUri = widgetInfo.getCustomEditLink();
            MethodRecorder.o(15137);
            return maMlItemInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            l_2.a(zipInputStream);
        }

        MethodRecorder.o(15137);
        return null;
    }

    /**
     * Leaves out implUniqueCode, alias, tags, recallInfo and expId. This is the form written to
     * the log when a MAML item is created.
     */
    @Override
    public String toString() {
        MethodRecorder.i(15132);
        final StringBuilder builder = new StringBuilder();
        builder.append("DefaultWidget{");
        builder.append("providerName='").append(providerName).append('\'');
        builder.append(", spanX=").append(spanX);
        builder.append(", spanY=").append(spanY);
        builder.append(", productId='").append(productId).append('\'');
        builder.append(", maMlTag='").append(maMlTag).append('\'');
        builder.append(", title='").append(title).append('\'');
        builder.append(", appName='").append(appName).append('\'');
        builder.append(", resource='").append(resource).append('\'');
        builder.append(", serviceKey='").append(serviceKey).append('\'');
        builder.append('}');
        final String result = builder.toString();
        MethodRecorder.o(15132);
        return result;
    }
}
