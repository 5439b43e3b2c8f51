/*
 * Mutable holder for a widget move, with a direction, a paWidgetId, a homeWidgetId and a screenId;
 * toString prints all four on one line.
 */
package com.mi.globalminusscreen.widget.entity;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class WidgetMovement {
    /**
     * Starts at -1 until a caller sets it, while the other fields default to 0.
     */
    public int direction = -1;
    public int homeWidgetId;
    public int paWidgetId;
    public long screenId;

    @Override
    public final String toString() {
        MethodRecorder.i(13371);
        StringBuilder builder = new StringBuilder("WidgetMovement{direction=");
        builder.append(this.direction);
        builder.append(", paWidgetId=");
        builder.append(this.paWidgetId);
        builder.append(", homeWidgetId=");
        builder.append(this.homeWidgetId);
        builder.append(", screenId=");
        builder.append(this.screenId);
        builder.append('}');
        // A fresh instance yields WidgetMovement{direction=-1, paWidgetId=0, homeWidgetId=0,
        // screenId=0}.
        String result = builder.toString();
        MethodRecorder.o(13371);
        return result;
    }
}
