package com.mi.globalminusscreen.maml;

import android.os.Bundle;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch2.DownloadHelperHost;
import app.dispatch2.DragToHomeSender;
import messaging.Message2;
import messaging.MessageCallback;

public final class MamlDownloadMessageCallback implements MessageCallback {

    public final DownloadHelperHost downloadHelper;

    public MamlDownloadMessageCallback(DownloadHelperHost downloadHelper) {
        this.downloadHelper = downloadHelper;
    }

    /**
     * Handles only what == 2 carrying a MamlProduct, sending maml_download_success with its id and
     * version. Anything else returns false and is left unhandled.
     */
    @Override
    public final boolean handleMessage(Message2 msg) {
        MethodRecorder.i(1407);
        boolean handled;
        Object obj = msg.obj;
        if (msg.what == 2 && (obj instanceof MamlProduct)) {
            DragToHomeSender sender = this.downloadHelper.getDragToHomeSender();
            String productId = ((MamlProduct) obj).productId;
            MethodRecorder.i(9326);
            Bundle bundle = new Bundle();
            bundle.putString("maml_product_id", productId);
            bundle.putInt("maml_version", ((MamlProduct) obj).version);
            sender.sendEvent(bundle, "maml_download_success");
            MethodRecorder.o(9326);
            handled = true;
            MethodRecorder.o(1407);
        } else {
            handled = false;
            MethodRecorder.o(1407);
        }
        return handled;
    }
}
