/*
 * Handles a download-complete message for the overlay window by passing the product id and version
 * to the window's drag sender as a maml_download_success event.
 */
package com.mi.globalminusscreen.maml;

import android.os.Bundle;

import com.miui.ixnefen.block.core.MethodRecorder;

import messenger.Messenger;
import messenger.MessengerMessage;

import overlay2.AssistantOverlayWindow;
import overlay2.OverlayDragSender;

public final class MamlDownloadHandler implements Messenger {
    public final AssistantOverlayWindow manager;

    public MamlDownloadHandler(AssistantOverlayWindow assistantOverlayWindow) {
        this.manager = assistantOverlayWindow;
    }

    @Override // messenger.Messenger
    public final boolean handleMessage(MessengerMessage message) {
        boolean handled;
        MethodRecorder.i(5819);
        Object obj = message.data;
        // Only messengerTo == 2 with a MamlProductInfo payload is handled. Anything else returns false
        // and goes unhandled here.
        if (message.messengerTo != 2 || !(obj instanceof MamlProductInfo)) {
            handled = false;
        } else {
            OverlayDragSender sender = this.manager.getDragSender();
            MamlProductInfo mamlProductInfo = (MamlProductInfo) obj;
            String productId = mamlProductInfo.productId;
            MethodRecorder.i(10609);
            // The bundle carries maml_product_id and maml_version for the receiver; returning true
            // tells the messenger that the message was consumed.
            Bundle bundle = new Bundle();
            bundle.putString("maml_product_id", productId);
            bundle.putInt("maml_version", mamlProductInfo.versionCode);
            sender.dispatch(bundle, "maml_download_success");
            MethodRecorder.o(10609);
            handled = true;
        }
        MethodRecorder.o(5819);
        return handled;
    }
}
