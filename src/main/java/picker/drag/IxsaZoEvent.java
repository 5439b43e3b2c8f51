/*
 * Mutable carrier for one drag: the dragged drawable and item info, position, touch origin, source
 * view, raw motion event and drop target, all public fields.
 */
package picker.drag;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

public final class IxsaZoEvent {
    public Drawable drawable;
    public ItemInfo itemInfo;
    public int left;
    public int top;
    public float downX, downY;
    public View view;
    public MotionEvent motionEvent;
    public View dropTarget;

    @Override
    public final String toString() {
        // Prints only itemInfo, left and top plus a fixed pickerOpenSource=0; record 16843 opened
        // here is closed on the next line.
        String str = RecorderUtils.newRecordedBuilder(16843, "IxsaZoEvent{, itemInfo=").append(this.itemInfo).append(", left=").append(this.left).append(", top=").append(this.top).append(", pickerOpenSource=0}").toString();
        MethodRecorder.o(16843);
        return str;
    }
}
