/*
 * Sends drag events through MultiRoleCallback.sendMessage as MessengerMessage objects whose data
 * field carries an IxsaZoEvent. dispatchDragEvent wraps a raw MotionEvent as message 103 for the
 * pickerSource fixed at construction. dispatchEvent lets the caller choose the message kind,
 * destination and event.
 */
package picker.drag;

import android.view.MotionEvent;

import com.miui.ixnefen.block.core.MethodRecorder;

import messenger.MessengerMessage;

public final class IxsaZoEventSender {
    public static boolean dispatchEnabled;
    public final int pickerSource;

    public IxsaZoEventSender(int pickerSource) {
        this.pickerSource = pickerSource;
    }

    /**
     * Wraps the raw motion event in a IxsaZoEvent and sends it as what 103 with pickerSource
     * as its source.
     */
    public final void dispatchDragEvent(MotionEvent motionEvent) {
        MethodRecorder.i(16840);
        IxsaZoEvent ev = new IxsaZoEvent();
        // Only motionEvent is filled; every other event field keeps its default of null or 0.
        ev.motionEvent = motionEvent;
        MethodRecorder.i(16842);
        MessengerMessage message = new MessengerMessage();
        message.messengerTo = this.pickerSource;
        MethodRecorder.o(16842);
        message.data = ev;
        message.messengerFlag = 103;
        android.support.v4.media.MultiRoleCallback.sendMessage(message);
        MethodRecorder.o(16840);
    }

    /**
     * The message is sent to sourceId, because that value overwrites the pickerSource assigned
     * first.
     */
    public final void dispatchEvent(int what, int sourceId, IxsaZoEvent ixsaZoEvent) {
        MethodRecorder.i(16841);
        MethodRecorder.i(16842);
        MessengerMessage message = new MessengerMessage();
        message.messengerTo = this.pickerSource;
        MethodRecorder.o(16842);
        message.messengerTo = sourceId;
        message.messengerFlag = what;
        message.data = ixsaZoEvent;
        android.support.v4.media.MultiRoleCallback.sendMessage(message);
        MethodRecorder.o(16841);
    }
}
