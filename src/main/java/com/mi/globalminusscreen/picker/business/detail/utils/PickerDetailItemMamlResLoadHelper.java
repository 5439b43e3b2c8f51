/*
 * Loads a MAML resource package from a file path on a background task and reports the resulting
 * ScreenElementRoot to a listener. doInBackground opens the zip through ZipResourceLoader, wraps
 * it in a ResourceManager and ScreenContext, and loads a ScreenElementRoot of the requested widget
 * type. Both onSuccess and onFail end in onLoadComplete, where a null root means nothing usable
 * was loaded. The path is handed back as the listener's first argument, so a caller can match each
 * reply to its request.
 */
package com.mi.globalminusscreen.picker.business.detail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.miui.maml.ResourceManager;
import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.ZipResourceLoader;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import task.Cancelable;

import app.util4.TaskExecutor;

import app.widget.RecorderUtils;

public class PickerDetailItemMamlResLoadHelper {
    private static final String TAG = "PickerDetailItemMamlResLoadHelper";

    public interface OnMamlResLoadListener {
        void onLoadComplete(String preProjCode, String type, ScreenElementRoot screenElementRoot);
    }

    /**
     * 在后台加载MAML资源包，成功或失败后都通过listener回调
     */
    public Cancelable loadMamlRes(Context context, String mamlResPath, String type, OnMamlResLoadListener listener) {
        MethodRecorder.i(16409);
        // A null or empty path returns null without scheduling anything or calling the listener,
        // so callers must handle both a null handle and the absence of any callback.
        if (TextUtils.isEmpty(mamlResPath)) {
            MethodRecorder.o(16409);
            return null;
        }
        // The background task keeps only the application context, not the caller's context, for
        // the ScreenContext it builds.
        final Context appContext = context.getApplicationContext();
        Cancelable<ScreenElementRoot> bgTask = new Cancelable<ScreenElementRoot>() {

            @Override
            public ScreenElementRoot doInBackground() {
                MethodRecorder.i(16410);
                try {
                    ZipResourceLoader zipRes = new ZipResourceLoader(mamlResPath);
                    ResourceManager resManager = new ResourceManager(zipRes);
                    ScreenElementRoot elementRoot = new ScreenElementRoot(new ScreenContext(appContext, resManager));
                    elementRoot.setWidgetType(type);
                    // A root whose load() returns false is dropped, and null is returned just as
                    // when an exception is thrown.
                    if (elementRoot.load()) {
                        MethodRecorder.o(16410);
                        return elementRoot;
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "loadMamlRes error " + e.getMessage());
                }
                MethodRecorder.o(16410);
                return null;
            }

            @Override
            public void onSuccess(ScreenElementRoot result) {
                MethodRecorder.i(16411);
                // setKeepResource is applied only to a real root, but the listener is called
                // either way, so onLoadComplete must accept a null root.
                if (result != null) {
                    result.setKeepResource(true);
                }
                listener.onLoadComplete(mamlResPath, type, result);
                MethodRecorder.o(16411);
            }

            @Override
            public void onFail(Throwable e) {
                Logger2.error(TAG, RecorderUtils.newRecordedBuilder(16412, "loadMamlRes task failed: ").append(e.getMessage()).toString());
                listener.onLoadComplete(mamlResPath, type, null);
                MethodRecorder.o(16412);
            }
        };
        Logger2.debug("TaskScheduler", RecorderUtils.newRecordedBuilder(508, "execute task").append(bgTask.toString()).toString());
        TaskExecutor.execute(bgTask);
        MethodRecorder.o(508);
        MethodRecorder.o(16409);
        // The returned task is the same object handed to TaskExecutor, so the caller holds a
        // reference to the running work.
        return bgTask;
    }

}
