package com.mi.globalminusscreen.picker.repository.cache;

/**
 * 监听器不为空时回调请求失败，code为1时传入true
 */
public final class RequestResultNotifier implements Runnable {

    public final PickerDataManager.OnRequestListener listener;
    public final int resultCode;

    public RequestResultNotifier(PickerDataManager.OnRequestListener callback, int code) {
        this.listener = callback;
        this.resultCode = code;
    }

    @Override
    public void run() {
        // With a null listener this does nothing; only a code of 1 gives onResult(true).
        if (listener != null) {
            listener.onResult(resultCode == 1);
        }
    }
}
