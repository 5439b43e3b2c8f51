/*
 * Runs on the main thread after PreLoadTask calls updatePickerData, and hands the resulting
 * templates to the listener. A non-empty list goes to onSuccess. A null or empty one goes to
 * onResult(resultCode == 1), so with requestType 1 the listener receives true and with any other
 * type false.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.ArrayList;

/**
 * 有结果时回调onSuccess，否则回调onResult（code为1时传入true）
 */
public final class ResultDispatcher implements Runnable {

    public final PickerDataManager.OnRequestListener listener;
    public final ArrayList<PickerStreamTemplate> list;
    public final int resultCode;

    public ResultDispatcher(PickerDataManager.OnRequestListener callback, ArrayList<PickerStreamTemplate> templates, int code) {
        listener = callback;
        list = templates;
        resultCode = code;
    }

    @Override
    public void run() {
        PickerDataManager.OnRequestListener callback = listener;
        ArrayList<PickerStreamTemplate> templates = list;
        // A null or empty list becomes onResult. The listener is not null-checked here, unlike in
        // RequestResultNotifier.
        if (templates != null && !templates.isEmpty()) {
            callback.onSuccess(templates);
        } else {
            callback.onResult(resultCode == 1);
        }
    }
}
