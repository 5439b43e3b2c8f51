/*
 * Runs one of two jobs for a MaMl widget item, chosen by kind. Kind 0 logs the item's config file
 * and its version-specific resource zip and marks both for deletion on JVM exit; any exception is
 * printed and swallowed. Any other kind sends a "widget_redownload_click" tracking event with the
 * widget id, name, add source and a picker flag. It then starts a background MaML update for the
 * item's version.
 */
package com.mi.globalminusscreen.maml;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddUpdateProvider;
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.utils.CommonUtils;

import util.AppLog;

import java.io.File;

public final class MaMlRedownloadRunnable implements Runnable
{
    public final int kind;
    public final MaMlItemInfo itemInfo;

    public MaMlRedownloadRunnable(MaMlItemInfo itemInfo, int kind)
    {
        this.kind = kind;
        this.itemInfo = itemInfo;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            case 0:
            {
                try
                {
                    // 判断配置文件路径
                    if (!TextUtils.isEmpty(itemInfo.configPath))
                    {
                        // deleteOnExit only schedules removal at normal JVM termination; the file
                        // stays on disk while the process runs.
                        new File(itemInfo.configPath).deleteOnExit();
                    }
                    // 资源文件路径
                    File theFile = new File(MamlWidgetCompat.getVersionResZipPath(itemInfo.versionCode, PAApplication.getInstance2(), itemInfo.productId));
                    AppLog.logInfo("MaMlWidgetCompat", "deleteFiles : " + itemInfo.toString());
                    AppLog.logInfo("MaMlWidgetCompat", "deleteFiles : " + theFile.getAbsolutePath());
                    // 删除当前文件，退出应用程序时文件删除
                    theFile.deleteOnExit();
                }
                catch (Exception e)
                {
                    // 打印异常堆栈信息
                    e.printStackTrace();
                }
                // The return keeps case 0 from falling into the tracking and update path.
                return;
            }
            default:
            {
                int providerFlag = MaMlPreAddUpdateProvider.DEFAULT_INDEX;
                MethodRecorder.i(7142);

                MethodRecorder.i(4393);
                String source = PickerPreAddUtils.downloadSource;
                MethodRecorder.o(4393);

                int sessionFlag = TrackReporter.launchCount;

                Bundle trackParams = CommonUtils.newBundle(12915);
                trackParams.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
                // The name of the way the item was added is used only to derive the add_active
                // flag below.
                String addSourceName = TrackReporter.getFromNameByAddWay(itemInfo);
                trackParams.putString("widget_name", itemInfo.implUniqueCode);
                // The flag is 1 when that source counts as the picker, otherwise 0.
                trackParams.putInt("add_active", TrackReporter.isPickerFromSource(addSourceName) ? 1 : 0);
                // The shared download source goes into the bundle as add_source, and the bundle is
                // passed along with the event name widget_redownload_click.
                LogUtils2.putStringAndTrack(trackParams, "add_source", source, "widget_redownload_click", trackParams);
                MethodRecorder.o(12915);

                // The update targets the item's current versionCode and is tagged as a placeholder
                // preload download.
                PickerPreAddUtils.startBackgroundMamlUpdate(itemInfo.versionCode, itemInfo, "preload_maml_placeholder_download");
                MethodRecorder.o(7142);
            }
        }
    }
}
