/*
 * Runs a recovery screen that is started with a "disaster_info" string extra and offers a fix
 * button and an exit button. A fix tap picks one of three non-cancelable confirmation dialogs: the
 * first-attempt dialog while no "clear_data_flag" file exists under Downloads/globalminusscreen,
 * otherwise one chosen by whether the package path starts with "/data". Each dialog hands a
 * numeric code from 0 to 5 to SafeModeDialogClickListener. User actions and the clear-data step go
 * through reportRepairEvent, which sends a DisasterInfo only when privacyAgreed is true;
 * initViewData reads that field once from a secure setting. The static helpers write that flag
 * file and run the clear-data-and-kill step, and they take the activity so that its report gate is
 * used.
 */
package com.mi.globalminusscreen.disaster;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.diagnostics.DisasterReporter;
import app.dispatch2.CheckedChangeListener;
import app.dispatch2.SafeModeDialogClickListener;
import app.util3.AppUtils;
import app.util4.Logger2;

import com.bumptech.glide.BaseRequestCallback;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.disaster.DisasterInfo;
import com.miui.ixnefen.record.EventRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SafeModeActivity extends Activity implements View.OnClickListener {
    /**
     * Selector passed to the checkbox's CheckedChangeListener in setViewListener.
     */
    public static final int DEFAULT_FLAG = 0;

    private static final String TAG = "SafeModeActivity";

    public Button fixButton;
    public Button exitButton;
    public CheckBox uploadLogCheckBox;
    /**
     * Gate for reportRepairEvent; initViewData overwrites this default with the secure setting, so
     * the field holds the value read when the screen was created.
     */
    public boolean privacyAgreed = false; // 默认未同意隐私协议
    /**
     * Becomes null if the intent has extras but no "disaster_info" key, because getStringExtra
     * returns null then; it is then logged and reported as "null".
     */
    public String disasterInfo = ""; // 存储容灾信息

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/disaster/SafeModeActivity", "onCreate");
        MethodRecorder.i(16231);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/disaster/SafeModeActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disaster_layout);

        // 获取容灾信息
        if (getIntent() != null && getIntent().getExtras() != null) {
            disasterInfo = getIntent().getStringExtra("disaster_info");
        }
        Logger2.info(TAG, "SafeModeActivity 已启动，容灾信息: " + disasterInfo);

        // This no-argument overload must run before initViewData and setViewListener, because both
        // dereference the fields it fills; in any other order they would throw a
        // NullPointerException.
        findViewById();

        initViewData();

        setViewListener();

        // Check if storage permission is granted, if not request it
        MethodRecorder.i(16236);
        // Storage access is requested because the flag file lives in shared Downloads storage.
        // Read and write are asked for together under request code 100, and the request does not
        // hold up the rest of onCreate.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
        AppUtils.traceEnd(16236, 2, 16231, "com/mi/globalminusscreen/disaster/SafeModeActivity", "onCreate");
    }

    protected void findViewById() {
        MethodRecorder.i(16232);
        fixButton = findViewById(R.id.fix);
        exitButton = findViewById(R.id.exit);
        uploadLogCheckBox = findViewById(R.id.upload_log_mode);
        MethodRecorder.o(16232);
    }

    protected void initViewData() {
        // 同步隐私协议状态并自动勾选
        privacyAgreed = isUserExperienceChecked();
        // The upload box starts checked to match the setting; whether later toggles change
        // privacyAgreed is up to CheckedChangeListener.
        uploadLogCheckBox.setChecked(privacyAgreed);
    }

    protected void setViewListener() {
        MethodRecorder.i(16233);
        fixButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        uploadLogCheckBox.setOnCheckedChangeListener(
                new CheckedChangeListener(this, DEFAULT_FLAG));
        MethodRecorder.o(16233);
    }

    @Override
    public void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(16234);
        if (v.getId() == R.id.fix) {
            MethodRecorder.i(16235);
            Logger2.info(TAG, "用户点击修复按钮");
            // The tap is reported before the flag file is checked, so it is reported whichever
            // dialog follows.
            reportRepairEvent("user_click_fix");

            // 检查是否已经尝试过清数据
            if (!isClearDataAttempted()) {
                // 第一次尝试清数据，弹窗二次确认
                MethodRecorder.i(16240);
                // No flag file yet: OK sends code 1 and cancel sends code 0. Because of
                // setCancelable(false), back and outside taps do not close the dialog, so one of
                // the two buttons must be chosen.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.two_chance_fix_dialog)
                        .setPositiveButton(R.string.ok,
                                new SafeModeDialogClickListener(this, 1))
                        .setNegativeButton(R.string.safe_mode_cancel,
                                new SafeModeDialogClickListener(this, 0))
                        .setCancelable(false)
                        .show();
                MethodRecorder.o(16240);
            } else {
                // 已经尝试过清数据
                if (isInstalledInSystemPartition()) {
                    // 安装在系统分区
                    MethodRecorder.i(16241);
                    // Flag present and package outside /data: same title as the first dialog, but
                    // codes 3 and 2 keep this case apart from the first attempt.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.two_chance_fix_dialog)
                            .setPositiveButton(R.string.ok,
                                    new SafeModeDialogClickListener(this, 3))
                            .setNegativeButton(R.string.safe_mode_cancel,
                                    new SafeModeDialogClickListener(this, 2))
                            .setCancelable(false)
                            .show();
                    MethodRecorder.o(16241);
                } else {
                    // 用户安装
                    MethodRecorder.i(16242);
                    // Flag present and package under /data: last-chance title and an
                    // uninstall-labelled OK, sending codes 5 and 4.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.last_chance_fix_dialog)
                            .setPositiveButton(R.string.uninstall_app_dialog_ok,
                                    new SafeModeDialogClickListener(this, 5))
                            .setNegativeButton(R.string.safe_mode_cancel,
                                    new SafeModeDialogClickListener(this, 4))
                            .setCancelable(false)
                            .show();
                    MethodRecorder.o(16242);
                }
            }
            MethodRecorder.o(16235);
        } else if (v.getId() == R.id.exit) {
            MethodRecorder.i(16243);
            Logger2.info(TAG, "用户点击退出按钮");
            // The exit is reported first because the process is ended right after finish().
            reportRepairEvent("user_click_exit");
            this.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
            MethodRecorder.o(16243);
        }
        MethodRecorder.o(16234);
    }

    /**
     * Only a stored value of exactly 1 counts as consent. A missing key yields the default -1, and
     * any other value such as 0 yields false; an exception also yields false and is only logged.
     */
    private boolean isUserExperienceChecked() {
        MethodRecorder.i(16256);
        boolean checked = false;
        try {
            if (Settings.Secure.getInt(getContentResolver(), "upload_log_pref", -1) == 1) {
                checked = true;
            }
        } catch (Exception e) {
            Log.e("SafeModeUtil", "Get user experience program state fail!");
        }
        MethodRecorder.o(16256);
        return checked;
    }

    private boolean isClearDataAttempted() {
        MethodRecorder.i(16237);
        boolean attempted;
        try {
            // Only the file's existence is checked, never its contents. An exception counts as no
            // attempt, so the flow falls back to the first-attempt dialog.
            attempted = new File(getSafeModeDir(), "clear_data_flag").exists();
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "isClearDataAttempted", e);
            attempted = false;
        }
        MethodRecorder.o(16237);
        return attempted;
    }

    private boolean isInstalledInSystemPartition() {
        MethodRecorder.i(16252);
        // Example: /data/app/<pkg>/base.apk starts with "/data" and gives false, while
        // /system/app/<pkg>.apk gives true; any path not under /data counts as the system
        // partition.
        String packageResourcePath = getApplicationContext().getPackageResourcePath();
        Log.d("SafeModeUtil", "Package resource path: " + packageResourcePath);
        // 用户安装的应用位于 /data 分区
        boolean installedInData = packageResourcePath.startsWith("/data");
        MethodRecorder.o(16252);
        return !installedInData;
    }

    /**
     * 静态方法：清数据并重启应用
     */
    public static void clearDataAndRestart(SafeModeActivity activity) {
        // The start event is reported first, while the activity and its privacyAgreed value are
        // still usable. The failure event is sent only if an exception is thrown before the
        // process is killed.
        MethodRecorder.i(16244);
        try {
            // 上报修复事件
            activity.reportRepairEvent("start_clear_data");

            // 清除应用数据
            BaseRequestCallback.k(activity);

            // 杀死进程
            Process.killProcess(Process.myPid());
            System.exit(0);

        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "clearDataAndRestart", e);
            // 清数据失败，上报失败事件
            activity.reportRepairEvent("clear_data_failed");
        }
        MethodRecorder.o(16244);
    }

    /**
     * 静态方法：创建清数据标记文件
     */
    public static void createClearDataFlag(SafeModeActivity activity) {
        // The flag is written only if it is absent, so the first attempt's timestamp is kept. Its
        // two lines, "ClearDataAttempted: <millis>" and "PackageName: <package>", are
        // informational, since isClearDataAttempted reads only existence. Only IOException is
        // caught here; a runtime exception reaches the caller.
        MethodRecorder.i(16238);
        try {
            File dir = getSafeModeDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File flagFile = new File(dir, "clear_data_flag");

            if (!flagFile.exists()) {
                try (FileOutputStream fos = new FileOutputStream(flagFile)) {
                    String timestamp = "ClearDataAttempted: " + System.currentTimeMillis() + "\n";
                    fos.write(timestamp.getBytes());
                    String packageInfo = "PackageName: " + activity.getPackageName() + "\n";
                    fos.write(packageInfo.getBytes());
                    fos.flush();
                }
            }
        } catch (IOException e) {
            Logger2.errorWithThrowable(TAG, "创建清数据标记文件失败", e);
        }
        MethodRecorder.o(16238);
    }

    /**
     * Resolves the shared Downloads folder plus "globalminusscreen", creating it on demand and
     * logging whether mkdirs succeeded. The File is returned even when creation failed, so callers
     * then see a missing flag or get an IOException on write.
     */
    public static File getSafeModeDir() {
        MethodRecorder.i(16247);
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        file = new File(file.getPath(), "globalminusscreen");
        if (!file.exists()) {
            Logger2.info(TAG, "getFileDir : " + file.mkdirs());
        }
        MethodRecorder.o(16247);
        return file;
    }

    /**
     * 上报修复事件
     *
     * @param eventType 事件类型
     */
    public final void reportRepairEvent(String eventType) {
        MethodRecorder.i(16245);
        // 检查用户是否同意隐私协议
        if (privacyAgreed) {
            // Any failure while building or sending the report is caught and logged, and the
            // caller carries on.
            try {
                // 上报修复事件
                DisasterReporter reporter = new DisasterReporter(this);
                // Without a "disaster_time" extra the default is the current time, so the duration
                // comes out near 0; if disaster_time was set 5000 ms earlier, it comes out near
                // 5000.
                long durationMs = System.currentTimeMillis() - this.getIntent().getLongExtra("disaster_time", System.currentTimeMillis());
                // The description joins the event type and the stored info, for example
                // "user_click_exit: " + disasterInfo; another field is the package name with
                // ":ixnefen_disaster" appended.
                DisasterInfo disasterInfoObj = new DisasterInfo(
                        0,
                        Build.MODEL,
                        "SafeModeRepair",
                        eventType + ": " + disasterInfo,
                        "",
                        getPackageName() + ":ixnefen_disaster",
                        durationMs,
                        System.currentTimeMillis()
                );
                reporter.reportDisaster(this, disasterInfoObj);
                Logger2.info(TAG, "已上报修复事件: " + eventType);
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, "上报修复事件失败: ", e);
            }
        } else {
            Logger2.info(TAG, "用户未同意隐私协议，不上报修复事件: " + eventType);
        }
        MethodRecorder.o(16245);
    }

    @Override
    public final void onBackPressed() {
        // With back swallowed and the dialogs non-cancelable, leaving this screen is left to the
        // exit button and the fix dialogs' listeners.
        MethodRecorder.i(16246);
        // 禁用返回键
        Logger2.info(TAG, "用户按下返回键，已被拦截");
        // 不调用 super.onBackPressed()，直接消费掉按键事件
        MethodRecorder.o(16246);
    }

}
