/*
 * Holds an immutable action and extra pair with value equality, so two events built from the same
 * strings are equal and hash alike. equals and hashCode each bracket their work with
 * MethodRecorder i and o calls under matching ids, closing the call on every return path.
 */
package app.widget.card;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;

public final class WidgetEvent {
    public final String action;
    public final String extra;

    public WidgetEvent(String action, String extra) {
        this.action = action;
        this.extra = extra;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        MethodRecorder.i(10302);
        if (this == obj) {
            MethodRecorder.o(10302);
            return true;
        } else if (obj == null || WidgetEvent.class != obj.getClass()) {
            MethodRecorder.o(10302);
            return false;
        } else {
            WidgetEvent widgetEvent = (WidgetEvent) obj;
            // Objects.equals handles null fields, so two events whose action and extra are both
            // null are equal.
            if (!Objects.equals(this.action, widgetEvent.action) || !Objects.equals(this.extra, widgetEvent.extra)) {
                z = false;
            }
            MethodRecorder.o(10302);
            return z;
        }
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(10303);
        // Hashes the same two fields that equals compares, so equal events always share a hash
        // code.
        int hash = Objects.hash(new Object[]{this.action, this.extra});
        MethodRecorder.o(10303);
        return hash;
    }
}
