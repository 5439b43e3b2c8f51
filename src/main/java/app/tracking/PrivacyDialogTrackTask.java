/*
 * Puts the tracer's source and a dialog value into its parameter map, then calls TrackingEvent.w
 * with the tracer. The type field chooses whether the value is recorded as a show or a click.
 */
package app.tracking;

import java.util.HashMap;

public final class PrivacyDialogTrackTask implements Runnable {
    public final int type;
    public final int dialogValue;

    public PrivacyDialogTrackTask(PrivacyDialogTracer tracer, int value, int tp) {
        this.type = tp;
        this.tracer = tracer;
        this.dialogValue = value;
    }
    public final PrivacyDialogTracer tracer;
    @Override
    public final void run() {
        // Type 0 records privacy_dialog_show; any other value, such as the 1 that
        // reportDialogClick passes, records privacy_dialog_click.
        switch (type) {
            case 0:
                PrivacyDialogTracer tracer = this.tracer;
                // Source and value are boxed to Integer before going into the map.
                Integer source = tracer.source;
                ((HashMap) tracer.i_2).put("privacy_dialog_source", source);
                Integer value = dialogValue;
                ((HashMap) tracer.i_2).put("privacy_dialog_show", value);
                app.tracking.TrackingEvent.w(tracer, 2);
                return;

            default:
                tracer = this.tracer;
                source = tracer.source;
                ((HashMap) tracer.i_2).put("privacy_dialog_source", source);
                value = dialogValue;
                ((HashMap) tracer.i_2).put("privacy_dialog_click", value);
                app.tracking.TrackingEvent.w(tracer, 2);
                return;
        }
    }
}
