/*
 * Variant of the home picker that always hosts ReplaceMamlWidgetFragment and reads the widget to
 * replace from the intent's data URI. resolveIntent stores the widget id, item type and
 * implementation code in the shared MaMlPageController at HomeResourceUtils.helper. onDestroy sets
 * all three back to null after the parent's cleanup.
 */
package com.mi.globalminusscreen.picker.business.home.pages;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.picker2.PickerActionListener;

import app.privonex.widget.MaMlPageController;

import app.picker4.HomeResourceUtils;

import trace.TraceHelper;

import app.util4.Logger2;

public class ReplaceMamlWidgetActivity extends PickerHomeActivity {

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/ReplaceMamlWidgetActivity", "onDestroy");
        MethodRecorder.i(16746);
        LifeCycleRecorder.onTraceBegin(2,
                "com/mi/globalminusscreen/picker/business/home/pages/ReplaceMamlWidgetActivity", "onDestroy");
        super.onDestroy();
        MethodRecorder.i(16328);
        MethodRecorder.o(16328);
        MaMlPageController controller = HomeResourceUtils.helper;
        MethodRecorder.i(16332);
        // Clears the three values written by resolveIntent so they do not outlive this activity.
        controller.setFirst(null);
        controller.setSecond(null);
        controller.setThird(null);
        TraceHelper.endTrace(16332, 2, 16746, "com/mi/globalminusscreen/picker/business/home/pages/ReplaceMamlWidgetActivity",
                "onDestroy");
    }

    @Override
    public final PickerActionListener createContentFragment() {
        MethodRecorder.i(16744);
        ReplaceMamlWidgetFragment replaceMamlWidgetFragment = new ReplaceMamlWidgetFragment();
        MethodRecorder.o(16744);
        return replaceMamlWidgetFragment;
    }

    @Override
    public final void resolveIntent(Intent intent) {
        MethodRecorder.i(16743);
        // The parent runs first, so an existing content fragment gets the intent even when the
        // parameters below are rejected.
        super.resolveIntent(intent);
        try {
            // An intent without data leaves the activity open and the controller untouched.
            if (intent == null || intent.getData() == null) {
                MethodRecorder.o(16743);
                return;
            }
            Uri uri = intent.getData();
            String miuiWidgetId = uri.getQueryParameter("miuiWidgetId");
            String itemType = uri.getQueryParameter("itemType");
            String implUniqueCode = uri.getQueryParameter("implUniqueCode");
            String spanX = uri.getQueryParameter("spanX");
            String spanY = uri.getQueryParameter("spanY");
            // All five query parameters must be non-empty or the activity finishes; spanX and
            // spanY are only checked, not stored. For example,
            // miuiWidgetId=12&itemType=3&implUniqueCode=abc&spanX=2&spanY=2 sets first to 12,
            // second to 3 and third to abc. Leaving out spanY finishes the activity instead.
            if (TextUtils.isEmpty(spanX) || TextUtils.isEmpty(spanY)) {
                Logger2.debug("ReplaceMamlWidgetActivity", "spanX or spanY is empty 参数异常");
                finish();
                MethodRecorder.o(16743);
                return;
            }
            if (TextUtils.isEmpty(miuiWidgetId) || TextUtils.isEmpty(itemType) || TextUtils.isEmpty(implUniqueCode)) {
                Logger2.debug("ReplaceMamlWidgetActivity", "Replace 参数 异常");
                finish();
                MethodRecorder.o(16743);
                return;
            }
            MethodRecorder.i(16328);
            MethodRecorder.o(16328);
            MaMlPageController controller = HomeResourceUtils.helper;
            MethodRecorder.i(16329);
            controller.setFirst(miuiWidgetId);
            controller.setSecond(itemType);
            controller.setThird(implUniqueCode);
            MethodRecorder.o(16329);
        } catch (Exception exception) {
            if (Logger2.isDebug()) {
                Logger2.errorWithThrowable("ReplaceMamlWidgetActivity", "parseIntent error", exception);
            }
        }
        MethodRecorder.o(16743);
    }
}
