/*
 * Handles messenger messages that report a finished MAML download. It logs a maml_download_success
 * event, with the product ID and version, through the helper of the overlay window.
 */
package com.mi.globalminusscreen.maml;

import android.os.Bundle;

import com.miui.ixnefen.block.core.MethodRecorder;

import messenger.Messenger;
import messenger.MessengerMessage;

import overlay.AssistantOverlayWindow;
import com.mi.globalminusscreen.picker.base.OverlayWindowHelper;

public final class MamlDownloadMessageHandler implements Messenger {
    public final AssistantOverlayWindow assistantOverlayWindow;

    public MamlDownloadMessageHandler(AssistantOverlayWindow assistantOverlayWindow) {
        this.assistantOverlayWindow = assistantOverlayWindow;
    }

    @Override
    public boolean handleMessage(MessengerMessage message) {
        MethodRecorder.i(8023);
        Object param = message.data;
        // A message addressed to a receiver other than 2, or without a MamlProductInfo payload, is
        // declined by returning false, after closing the recorder section opened above.
        if (message.messengerTo != 2 || !(param instanceof MamlProductInfo)) {
            MethodRecorder.o(8023);
            return false;
        }
        // The helper is fetched from the window for each message rather than kept in a field.
        OverlayWindowHelper overlayWindowHelper = assistantOverlayWindow.getOverlayHelper();
        String productId = ((MamlProductInfo) param).productId;
        int version = ((MamlProductInfo) param).versionCode;
        // 上报MAML下载成功事件
        MethodRecorder.i(16122);
        Bundle bundle = new Bundle();
        bundle.putString("maml_product_id", productId);
        bundle.putInt("maml_version", version);
        overlayWindowHelper.logEvent(bundle, "maml_download_success");
        // Both recorder sections are closed before returning, the inner one first.
        MethodRecorder.o(16122);
        MethodRecorder.o(8023);
        return true;
    }
}
