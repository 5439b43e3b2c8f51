/*
 * Shows a download dialog whose behaviour depends on an integer category passed in the launching
 * intent. onCreate reads the category, finishes on anything but 1, 2 or 4 or on a missing package
 * name, then copies title, content, tips and positive-button resource into fields and calls
 * showDialog. showDialog maps the category to a click listener, inflates dialog_view, fills a
 * CommonDialogFragment with the texts and listener, and shows it. The listener classes read the
 * outer activity's fields, so packageName and isDual must already be set when a button is clicked.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mi.globalminusscreen.ui.BaseActivity;
import com.mi.globalminusscreen.ui.fragment.CommonDialogFragment;
import com.mi.globalminusscreen.ui.fragment.DownloadButtonClickListener;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.util4.Logger2;

import miuix.appcompat.app.AppCompatActivity;

public class DownloadDialogActivity extends BaseActivity {

    /**
     * dialog类型，跳转来的页面不同，dialog展示的内容不同
     * 共用一个DownloadDialogActivity，所以需要处理不同类型的dialog
     */
    public static final int defaultCategory = 0;
    /**
     * Read from the "category" extra; the default 0 fails isValidIntent, so an intent without it
     * finishes at once. Example: 2 selects ShortcutListener and also reads isDual.
     */
    public int category;
    // 需要展示的应用pkg
    public String packageName;
    public String title;
    public String content;
    public String tips;
    /**
     * Only read from the intent when category is 2, otherwise stays false;
     * ShortcutListener.onNeutral branches on it.
     */
    public boolean isDual;
    /**
     * -1 when "posBtnStringRes" is absent; the value is handed to the fragment unchanged.
     */
    public int positiveButtonRes = -1;

    /**
     * SOURCE retention means this annotation is discarded at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogCategory {
    }

    /**
     * 按category选择listener并展示下载dialog
     */
    private void showDialog(String title, String content, String tips, int posBtnStringRes) {
        DownloadDialogClickListener listener;
        MethodRecorder.i(14702);
        // onCreate validates the category first, so the default branch is reached only if the
        // field holds some other value when this runs.
        switch (category) {
            case 2:
                listener = new ShortcutListener();
                break;
            case 4:
                listener = new BallListener();
                break;
            case 1:
                listener = new DownloadDialogClickListener(this);
                break;
            default:
                listener = null;
                break;
        }

        // Finishes before logging, and the return skips inflating and showing any dialog.
        if (listener == null) {
            finish();
            Logger2.warn("DownloadDialogActivity", "showDialog listener=null, category " + category);
            MethodRecorder.o(14702);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        View view = null;
        MethodRecorder.i(11144);
        try {
            // Inflated with a null root, so the root's layout params are not applied; an exception
            // leaves view null and is only logged.
            view = LayoutInflater.from(this).inflate(com.mi.globalminusscreen.R.layout.dialog_view, null);
        } catch (Exception e) {
            Logger2.error("CommonDialogFragment", "inflate dialog_view exception:", e);
        }
        // When inflation failed, no fragment is created or shown.
        if (view != null) {
            CommonDialogFragment fragment = new CommonDialogFragment();
            MethodRecorder.i(11132);
            fragment.title = title;
            MethodRecorder.o(11132);
            MethodRecorder.i(11138);
            fragment.downloadController = listener;
            MethodRecorder.o(11138);
            MethodRecorder.i(11134);
            fragment.positiveButtonText = posBtnStringRes;
            MethodRecorder.o(11134);
            MethodRecorder.i(11135);
            fragment.negativeButtonText = com.mi.globalminusscreen.R.string.shortcuts_download_cancel;
            MethodRecorder.o(11135);
            // 有tips时以下划线文字展示，点击交给listener处理
            TextView tipsView = (TextView) view.findViewById(com.mi.globalminusscreen.R.id.tips);
            // TextUtils.isEmpty treats both null and "" as empty, which hides the tips view.
            if (!TextUtils.isEmpty(tips)) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(tips);
                // setFlags replaces every paint flag with underline alone, which is why
                // anti-aliasing is switched back on by the next line.
                tipsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tipsView.getPaint().setAntiAlias(true);
                // Clicks on the tips text go to the same listener as the dialog buttons, wrapped
                // in a DownloadButtonClickListener.
                tipsView.setOnClickListener(new DownloadButtonClickListener(listener));
            } else {
                tipsView.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(com.miui.maml.R.id.content)).setText(content);
            MethodRecorder.i(11133);
            fragment.contentView = view;
            MethodRecorder.o(11133);
            // The tag lets the fragment manager find this dialog instance later.
            fragment.show(fragmentManager, "redownload_dialog_tag");
        }
        MethodRecorder.o(11144);
        MethodRecorder.o(14702);

    }

    // 快捷方式dialog
    public class ShortcutListener extends DownloadDialogClickListener {
        /**
         * Binds the listener to the enclosing activity, whose packageName and isDual it reads.
         */
        public ShortcutListener() {
            super(DownloadDialogActivity.this);
        }

        /**
         * Finishes the dialog activity first, then opens ShortCutsSettingActivity with source
         * "download_dialog"; any exception is logged.
         */
        @Override
        public final void onConfirm() {
            AppCompatActivity activity = DownloadDialogActivity.this;
            MethodRecorder.i(14358);
            try {
                activity.finish();
                Intent intent = new Intent(activity, ShortCutsSettingActivity.class);
                intent.putExtra("source", "download_dialog");
                AppUtils.startActivitySafely(activity, intent);
            } catch (Exception e) {
                Logger2.error("DownloadDialogActivity", "onPositiveBtnClick", e);
            }
            MethodRecorder.o(14358);
        }

        @Override
        public final void onNeutral() {
            DownloadDialogActivity activity = DownloadDialogActivity.this;
            MethodRecorder.i(14360);
            try {
                // A dual-app case opens the XSpace settings screen by explicit component;
                // otherwise the app named by packageName is opened.
                if (activity.isDual) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.miui.securitycore",
                            "com.miui.xspace.ui.activity.XSpaceSettingActivity"));
                    AppUtils.startActivitySafely(activity, intent);
                } else {
                    AppUtils.openPackage(activity, activity.packageName);
                }
                // Reached only if the launch above did not throw, since an exception jumps to the
                // catch.
                activity.finish();
            } catch (Exception e) {
                Logger2.error("DownloadDialogActivity", "onReTipBtnClick", e);
            }
            MethodRecorder.o(14360);
        }

        @Override
        public final void onCancel() {
            // A single call that passes 14359 twice with the class tag and "onNegativeBtnClick".
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(14359, 14359, "DownloadDialogActivity", "onNegativeBtnClick");
        }
    }

    // 悬浮球dialog
    public class BallListener extends DownloadDialogClickListener {
        /**
         * Overrides nothing, so category 4 behaves exactly like the base
         * DownloadDialogClickListener.
         */
        public BallListener() {
            super(DownloadDialogActivity.this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/DownloadDialogActivity", "onCreate");
        MethodRecorder.i(14699);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/DownloadDialogActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        MethodRecorder.i(14700);
        Intent intent = getIntent();
        // Absent extra yields 0, which isValidIntent rejects.
        category = intent.getIntExtra("category", defaultCategory);
        // Each early exit closes 14700, finishes, ends the lifecycle trace and closes 14699 before
        // returning, matching the normal path's bookkeeping.
        if (!isValidIntent(category)) {
            Logger2.warn("DownloadDialogActivity", "initField invalid category " + category);
            MethodRecorder.o(14700);
            finish();
            LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/DownloadDialogActivity",
                    "onCreate");
            MethodRecorder.o(14699);
            return;
        }
        packageName = intent.getStringExtra("packageName");
        // Rejects both a missing and an empty package name, since the neutral action opens that
        // package.
        if(TextUtils.isEmpty(packageName)){
            Logger2.warn("DownloadDialogActivity", "initField no pkgName");
            MethodRecorder.o(14700);
            finish();
            LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/DownloadDialogActivity",
                    "onCreate");
            MethodRecorder.o(14699);
            return;
        }
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        tips = intent.getStringExtra("tips");
        // Default -1 when the extra is absent.
        positiveButtonRes = intent.getIntExtra("posBtnStringRes", -1);
        // Only the shortcut category carries isDual; other categories keep false.
        if (category == 2) {
            isDual = intent.getBooleanExtra("isDual", false);
        }
        MethodRecorder.o(14700);
        // Called only after the category and package name checks passed.
        showDialog(title, content, tips, positiveButtonRes);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/DownloadDialogActivity",
                "onCreate");
        MethodRecorder.o(14699);
    }

    /**
     * Accepts exactly 1, 2 and 4; for example 0 or 3 returns false.
     */
    private boolean isValidIntent(int c) {
        MethodRecorder.i(14701);
        boolean valid = (c == 1)
                || (c == 2)
                || (c == 4);
        MethodRecorder.o(14701);
        return valid;
    }

}
