/*
 * Handles messenger messages addressed to 2 whose data is a MamlProductInfo by reporting a
 * "maml_download_success" event through the overlay window's host. The event carries the product
 * id and version code. Any other message is left untouched and returns false, so the messenger
 * knows it was not consumed.
 */
package com.mi.globalminusscreen.maml;

import android.os.Bundle;

import com.miui.ixnefen.block.core.MethodRecorder;

import messenger.Messenger;
import messenger.MessengerMessage;
import app.overlay3.AssistantOverlayWindow;
import app.overlay3.OverlayWidgetDragger;

public final class DownloadMessageHandler implements Messenger
{
    public final AssistantOverlayWindow reporter;

    public DownloadMessageHandler(AssistantOverlayWindow reporter)
    {
        this.reporter = reporter;
    }

    @Override
    public boolean handleMessage(MessengerMessage msg)
    {
        MethodRecorder.i(7531);
        boolean handled = false;
        Object object = msg.data;
        if (msg.messengerTo == 2 && object instanceof MamlProductInfo)
        {
            // The host is looked up again for each message instead of being stored.
            OverlayWidgetDragger windowHost = reporter.getWindowHost();
            MamlProductInfo productInfo = (MamlProductInfo) object;
            String productId = productInfo.productId;
            MethodRecorder.i(15655);
            Bundle bundle = new Bundle();
            bundle.putString("maml_product_id", productId);
            bundle.putInt("maml_version", productInfo.versionCode);
            windowHost.reportEvent(bundle, "maml_download_success");
            MethodRecorder.o(15655);
            handled = true;
        }
        MethodRecorder.o(7531);
        return handled;
    }
}
