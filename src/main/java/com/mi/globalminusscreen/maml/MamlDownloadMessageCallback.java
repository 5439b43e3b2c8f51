/*
 * Turns messenger messages into a download-success event. When a message is addressed to target 2
 * and carries a MamlProduct, the product's id and version go into a Bundle, which is sent through
 * the DragToHomeSender from the DownloadHelperHost.
 */
package com.mi.globalminusscreen.maml;

import android.os.Bundle;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch2.DownloadHelperHost;
import app.dispatch2.DragToHomeSender;
import messenger.Messenger;
import messenger.MessengerMessage;

public final class MamlDownloadMessageCallback implements Messenger {

    /**
     * The host is asked for its sender on each handled message instead of once here, so every
     * event goes to whatever sender it returns at that moment.
     */
    public final DownloadHelperHost downloadHelper;

    public MamlDownloadMessageCallback(DownloadHelperHost downloadHelper) {
        this.downloadHelper = downloadHelper;
    }

    /**
     * Handles only messengerTo == 2 carrying a MamlProduct, sending maml_download_success with its id and
     * version. Anything else returns false and is left unhandled.
     */
    @Override
    public final boolean handleMessage(MessengerMessage msg) {
        MethodRecorder.i(1407);
        boolean handled;
        Object obj = msg.data;
        // The instanceof test guards both casts below.
        if (msg.messengerTo == 2 && (obj instanceof MamlProduct)) {
            DragToHomeSender sender = this.downloadHelper.getDragToHomeSender();
            String productId = ((MamlProduct) obj).productId;
            MethodRecorder.i(9326);
            Bundle bundle = new Bundle();
            bundle.putString("maml_product_id", productId);
            // For example, MamlProduct("abc", 3) sends {maml_product_id=abc, maml_version=3}.
            bundle.putInt("maml_version", ((MamlProduct) obj).version);
            sender.sendEvent(bundle, "maml_download_success");
            MethodRecorder.o(9326);
            handled = true;
            // Each branch closes the 1407 recorder before the single return.
            MethodRecorder.o(1407);
        } else {
            handled = false;
            MethodRecorder.o(1407);
        }
        return handled;
    }
}
