/*
 * Handles button presses in the safe-mode screen's dialogs, with the int given at construction
 * naming the button. Every action starts by reporting a named repair event through the activity.
 * Actions 0, 2 and 4 are cancels that only report. Actions 1 and 3 confirm data clearing by
 * creating the clear-data flag and restarting. Any other value confirms a factory reset: it
 * deletes marker files and opens the system uninstall screen for the app's own package.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.mi.globalminusscreen.disaster.SafeModeActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;

import app.util4.Logger2;

public final class SafeModeDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The cancel and confirm pairs are 0 and 1 for the first clear-data prompt, 2 and 3 for the
     * second, and 4 and any other value for factory reset.
     */
    public final int action;
    public final SafeModeActivity activity;

    public SafeModeDialogClickListener(SafeModeActivity safeModeActivity, int action) {
        this.action = action;
        this.activity = safeModeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SafeModeActivity safeModeActivity = this.activity;
        switch (this.action) {
            case 0:
                MethodRecorder.i(16267);
                safeModeActivity.reportRepairEvent("user_cancel_clear_data_first");
                MethodRecorder.o(16267);
                return;
            case 1:
                MethodRecorder.i(16276);
                safeModeActivity.reportRepairEvent("user_confirm_clear_data_first");
                SafeModeActivity.createClearDataFlag(safeModeActivity);
                SafeModeActivity.clearDataAndRestart(safeModeActivity);
                MethodRecorder.o(16276);
                return;
            case 2:
                MethodRecorder.i(16258);
                safeModeActivity.reportRepairEvent("user_cancel_clear_data_again");
                MethodRecorder.o(16258);
                return;
            case 3:
                MethodRecorder.i(16230);
                // This case differs from case 1 only in the event name it reports.
                safeModeActivity.reportRepairEvent("user_confirm_clear_data_again");
                SafeModeActivity.createClearDataFlag(safeModeActivity);
                SafeModeActivity.clearDataAndRestart(safeModeActivity);
                MethodRecorder.o(16230);
                return;
            case 4:
                MethodRecorder.i(16257);
                safeModeActivity.reportRepairEvent("user_cancel_reset_factory");
                MethodRecorder.o(16257);
                return;
            default:
                MethodRecorder.i(16248);
                safeModeActivity.reportRepairEvent("user_confirm_reset_factory");
                MethodRecorder.i(16239);
                // The clear_data_flag file in the safe-mode directory is deleted only if it
                // exists. The log records whether delete succeeded, and any exception is logged
                // without stopping the reset.
                try {
                    File safeModeDir = SafeModeActivity.getSafeModeDir();
                    File clearMarker = new File(safeModeDir, "clear_data_flag");
                    if (clearMarker.exists()) {
                        Logger2.debug("SafeModeActivity", "删除清数据标记文件: " + clearMarker.delete());
                    }
                } catch (Exception e) {
                    Logger2.errorWithThrowable("SafeModeActivity", "删除清数据标记文件失败", e);
                }
                MethodRecorder.o(16239);
                MethodRecorder.i(16253);
                MethodRecorder.i(16254);
                // Marker files are removed from internal files, from external app files, and from
                // a shared external-storage folder. External app files are skipped when
                // getExternalFilesDir returns null. The first exception skips the rest of this
                // block, but the uninstall step still runs.
                try {
                    com.bumptech.glide.BaseRequestCallback.deleteFile(safeModeActivity.getFilesDir(), "safe_mode_marker");
                    com.bumptech.glide.BaseRequestCallback.deleteFile(safeModeActivity.getFilesDir(), "crash_counter");
                    File externalFilesDir = safeModeActivity.getExternalFilesDir(null);
                    if (externalFilesDir != null) {
                        com.bumptech.glide.BaseRequestCallback.deleteFile(externalFilesDir, "safemode_flag");
                        com.bumptech.glide.BaseRequestCallback.deleteFile(externalFilesDir, "last_crash_time");
                    }
                    com.bumptech.glide.BaseRequestCallback.deleteFile(
                            new File(Environment.getExternalStorageDirectory(), "GlobalEvroVan/SafeMode"),
                            "force_uninstall_flag");
                    Log.i("SafeModeUtil", "Deleted all safe mode marker files");
                } catch (Exception e) {
                    Log.e("SafeModeUtil", "Error deleting safe mode files", e);
                }
                MethodRecorder.o(16254);
                String packageName = safeModeActivity.getPackageName();
                Uri parse = Uri.parse("package:" + packageName);
                // ACTION_DELETE with a package URI for this app's own package opens the system
                // uninstall flow. NEW_TASK is added so the activity starts in a new task.
                Intent intent = new Intent("android.intent.action.DELETE", parse);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("SafeModeUtil", "Resetting " + packageName + " to factory version");
                MethodRecorder.i(16249);
                // Any Throwable from the start is logged and swallowed. Both exits close the same
                // three recorder ids in the same order.
                try {
                    safeModeActivity.startActivity(intent);
                } catch (Throwable th) {
                    Log.e("SafeModeUtils", "activity 跳转失败： " + th.toString());
                    MethodRecorder.o(16249);
                    MethodRecorder.o(16253);
                    MethodRecorder.o(16248);
                    return;
                }
                MethodRecorder.o(16249);
                MethodRecorder.o(16253);
                MethodRecorder.o(16248);
                return;
        }
    }
}
