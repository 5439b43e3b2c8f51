/*
 * Receives messages for the home side and turns them into calls on the overlay's drag sender or on
 * home directly. handleMessage accepts only recipient 2 and routes by flag to the add, replace,
 * MaMl update and classic picker handlers. Its return value says whether the message was consumed.
 * The add and replace handlers check the data's type, build a bundle with
 * OverlayDragSender.putItemInfo, and then dispatch it. Preparing an add is different: it asks for
 * a result that comes back through a WidgetTaskListener.
 */
package overlay2;

import android.os.Bundle;
import android.os.Handler;

import app.util6.FloatingWindowUtils;
import app.picker4.IxbeNoItem;
import app.picker4.FilterWidgetReplaceData;
import app.widget.RecorderUtils;
import app.stat.PickerStatHelper;
import camera.usecase.WidgetTaskListener;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import messenger.MessengerMessage;
import messenger.Messenger;

public final class OverlayHomeMessenger implements Messenger {
    /**
     * The overlay window the handlers route through; each handler that gets past its data checks
     * dereferences it, so it must be set before messages are handled.
     */
    public AssistantOverlayWindow picker;
    public Handler handler;

    @Override
    public final boolean handleMessage(MessengerMessage message2) {
        MethodRecorder.i(10585);
        // Messages for any other recipient are not consumed: false is returned without looking at
        // the flag.
        if(message2.messengerTo != 2) {
            MethodRecorder.o(10585);
            return false;
        }
        try {
            switch(message2.messengerFlag) {
                case 1:
                    prepareAddWidget(message2);
                    break;
                case 2:
                    finishAddWidget(message2);
                    break;
                case 4:
                    updateMaMlWidget(message2);
                    break;
                case 7:
                    replaceWidget(message2);
                    break;
                // Flag 99 opens the classic picker but still reports the message as not consumed.
                case 99:
                    openClassicPicker(message2);
                    MethodRecorder.o(10585);
                    return false;
                // Unknown flags, including 3, 5 and 6, return false.
                default:
                    MethodRecorder.o(10585);
                    return false;
            }
        } catch(Exception e) {
            Logger2.errorWithThrowable("OverlayHomeMessengerAdapter", "handleMessage exception", e);
            MethodRecorder.o(10585);
            return false;
        }
        MethodRecorder.o(10585);
        return true;
    }

    public final void finishAddWidget(MessengerMessage message2) {
        MethodRecorder.i(10588);
        Object o = message2.data;
        // Only IxbeNoItem data is accepted; anything else, including null, is logged and
        // dropped.
        if(!(o instanceof IxbeNoItem)) {
            Logger2.error("OverlayHomeMessengerAdapter", "addWidget return , data error");
            MethodRecorder.o(10588);
            return;
        }
        IxbeNoItem rb = (IxbeNoItem) o;
        ItemInfo ii = rb.itemInfo;
        // Set on the shared ItemInfo before the toast and the send, so later readers of this
        // object see the add animation requested.
        ii.showAddAnimation = true;
        Logger2.info("OverlayHomeMessengerAdapter", "finishAddWidget cellX：" + ii.cellX + "cellY:" + ii.cellY);
        MethodRecorder.i(10589);
        // picker must be non-null here; the toast uses its application context.
        AssistantOverlayWindow wi = picker;
        wi.getContext();
        FloatingWindowUtils.showItemToast(wi.getApplicationContext(), ii);
        MethodRecorder.o(10589);
        ItemInfo origin = ((IxbeNoItem) message2.data).itemInfo;
        String pickerId = PickerStatHelper.getItemSession(ii);
        // When reached through handleMessage this is always 2, because other recipients are
        // rejected there.
        int addSource = message2.messengerTo;
        String category = rb.label;
        String itemType = rb.sourceType;
        int launchCount = TrackReporter.launchCount;
        MethodRecorder.i(13990);
        // The tracking task is skipped while the privacy consent flow is still needed; the toast
        // and the add_widget send run either way.
        if(PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13990);
        } else {
            TaskExecutor.execute(new com.chad.library.adapter.base.diff.TaskRunnable(origin, addSource, pickerId, itemType, category, 4));
            MethodRecorder.o(13990);
        }
        OverlayDragSender sender = wi.getDragSender();
        MethodRecorder.i(10603);
        Logger2.info("f", "addWidgetToHomeFinish " + ii.toString());
        Bundle data = new Bundle();
        data.putInt("picker_tip_source", 0);
        OverlayDragSender.putItemInfo(data, ii);
        sender.dispatch(data, "add_widget");
        MethodRecorder.o(10603);
        MethodRecorder.o(10588);
    }

    public final void prepareAddWidget(MessengerMessage message2) {
        MethodRecorder.i(10587);
        Object o = message2.data;
        if(!(o instanceof IxbeNoItem)) {
            // The listener still gets a null answer, so whoever waits on the prepare result hears
            // back even when the data is wrong.
            if(message2.listener != null) message2.listener.applyBounds(null);
            Logger2.error("OverlayHomeMessengerAdapter", "addWidget return , data error");
            MethodRecorder.o(10587);
            return;
        }
        IxbeNoItem rb;
        rb = (IxbeNoItem) o;
        ItemInfo ii = rb.itemInfo;
        // Starts the item session that finishAddWidget later reads with getItemSession.
        PickerStatHelper.recordItemSession(ii);
        Logger2.info("OverlayHomeMessengerAdapter", "prepareAddWidget cellX：" + ii.cellX + "cellY:" + ii.cellY);
        OverlayDragSender sender = this.picker.getDragSender();
        WidgetTaskListener listener = new WidgetTaskListener(7, this, message2);
        MethodRecorder.i(10602);
        Logger2.info("f", "addWidgetToHomePrepare " + ii.toString());
        Bundle data = new Bundle();
        data.putInt("picker_tip_source", 0);
        OverlayDragSender.putItemInfo(data, ii);
        // Unlike the finish step, prepare needs home's answer, so it goes through requestPrepare
        // with the listener rather than dispatch.
        sender.requestPrepare("prepare_add_widget", data, listener);
        MethodRecorder.o(10602);
        MethodRecorder.o(10587);
    }

    public final void replaceWidget(MessengerMessage message2) {
        Logger2.info("OverlayHomeMessengerAdapter", 
        		RecorderUtils.newRecordedBuilder(10586, "replaceWidget message : ").append(message2.toString()).toString());
        Object o = message2.data;
        if(!(o instanceof FilterWidgetReplaceData)) {
            Logger2.error("OverlayHomeMessengerAdapter", "replaceWidget abort, data mismatch");
            MethodRecorder.o(10586);
            return;
        }
        FilterWidgetReplaceData data = (FilterWidgetReplaceData) o;
        int widgetId = data.widgetId;
        int widgetType = data.itemType;
        MethodRecorder.i(6416);
        MethodRecorder.o(6416);
        ItemInfo newItem = data.itemInfo;
        final String cacheKey = newItem.implUniqueCode;
        MethodRecorder.i(6419);
        MethodRecorder.o(6419);
        String newKey = data.implUniqueCode;
        // A matching implUniqueCode is only logged and the replacement goes ahead. A null
        // implUniqueCode on the new item throws here, which handleMessage catches and turns into
        // false.
        if(cacheKey.equals(newKey)) {
            Logger2.info("OverlayHomeMessengerAdapter", "replaceWidget same implUniqueCode!");
        }

        // The session is recorded before the id check, so a replacement aborted for a bad id still
        // leaves a record.
        PickerStatHelper.recordItemSession(newItem);
        MethodRecorder.i(6417);
        MethodRecorder.o(6417);
        // Ids of 0 or below abort before anything is sent to home.
        boolean legalId = widgetId > 0;
        if(!legalId) {
            Logger2.error("OverlayHomeMessengerAdapter", "replaceWidget abort, illegal widget id");
            MethodRecorder.o(10586);
            return;
        }

        OverlayDragSender sender = picker.getDragSender();
        MethodRecorder.i(6418);
        MethodRecorder.o(6418);
        MethodRecorder.i(10604);
        Bundle bundle = new Bundle();
        // The target widget's id and type travel with the new item's full info, so home knows
        // which widget to swap and what replaces it.
        bundle.putInt("replace_widget_id", widgetId);
        bundle.putInt("replace_widget_type", widgetType);
        OverlayDragSender.putItemInfo(bundle, newItem);
        sender.dispatch(bundle, "replace_widget");
        MethodRecorder.o(10604);
        MethodRecorder.o(10586);
    }

    public final void updateMaMlWidget(MessengerMessage message2) {
        MethodRecorder.i(10590);
        AssistantOverlayWindow wi = picker;
        // Repeats the recipient check from handleMessage for callers that invoke this method
        // directly.
        if(message2.messengerTo != 2) {
            MaMlUpdateLogger.INSTANCE.warn("OverlayHomeMessengerAdapter", "updateMaMlWidgetInHome return, only update mamls in launcher.");
            MethodRecorder.o(10590);
            return;
        }
        Object obj = message2.data;
        if(!(obj instanceof Bundle)) {
            MaMlUpdateLogger.INSTANCE.warn("OverlayHomeMessengerAdapter", "updateMaMlWidgetInHome return , data error");
            MethodRecorder.o(10590);
            return;
        }
        MaMlUpdateLogger logger = MaMlUpdateLogger.INSTANCE;
        logger.info("OverlayHomeMessengerAdapter", "received a message for update maml widget in home");
        Bundle meta = (Bundle) obj;
        logger.info("OverlayHomeMessengerAdapter", "notifyMaMlUpdateToHome: " + (meta == null ? "null" : meta.toString()));
        // The bundle goes to home unchanged, bypassing the drag sender and putItemInfo.
        wi.invokeHome(meta, "notify_maml_update");
        MethodRecorder.o(10590);
    }

    private void openClassicPicker(MessengerMessage message2) {
        MethodRecorder.i(10591);
        AssistantOverlayWindow wi = picker;
        if(message2.messengerTo != 2) {
            MaMlUpdateLogger.INSTANCE.warn("OverlayHomeMessengerAdapter", "openClassicPicker return, only update mamls in launcher.");
            MethodRecorder.o(10591);
            return;
        }
        MaMlUpdateLogger.INSTANCE.info("OverlayHomeMessengerAdapter", "openClassicPicker.");
        // Sent with a null bundle; only the method name is passed to home.
        wi.invokeHome((Bundle) null, "open_classic_picker");
        MethodRecorder.o(10591);
    }
}
