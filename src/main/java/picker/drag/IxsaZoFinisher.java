/*
 * Finishes an animated drop onto a target. prepareOffsets works out how far the icon must move
 * inside the drag layer, using window coordinates, and run reports completion to the listener
 * once. The public fields must be set before either is called, and the finished flag makes every
 * later run only log.
 */
package picker.drag;

import android.graphics.Rect;
import android.os.Handler;
import android.widget.ImageView;

import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.util4.TouchFeedback;

import miuix.animation.listener.TransitionListener;

public final class IxsaZoFinisher implements Runnable {
    public ImageView icon;
    public IxsaZoLayer dragLayer;
    public Rect targetRect;
    public TransitionListener listener;
    public float startX, startY;
    public int offsetX, offsetY;
    public boolean finished;
    public Handler handler;

    public final boolean prepareOffsets() {
        MethodRecorder.i(16823);
        // Non-finite start coordinates end the animation at once: the listener gets a null
        // completion tag and the method returns false.
        if (!TouchFeedback.isFiniteFloat(startX) || !TouchFeedback.isFiniteFloat(startY)) {
            listener.onComplete(null);
            MethodRecorder.o(16823);
            return false;
        }
        int[] iArr = new int[2];
        this.dragLayer.getLocationInWindow(iArr);
        Rect rect = this.targetRect;
        // Example: target left 300, layer at window x 40 and icon left 20 give offsetX 240;
        // offsetY subtracts only the layer's window y.
        this.offsetX = (rect.left - iArr[0]) - this.icon.getLeft();
        this.offsetY = rect.top - iArr[1];
        MethodRecorder.o(16823);
        return true;
    }

    @Override
    public final void run() {
        MethodRecorder.i(16824);
        // Drops callbacks posted with this task as token, so a delayed repeat of run does not fire
        // after this one.
        this.handler.removeCallbacksAndMessages(this);
        if (this.finished) {
            Logger2.info("IxsaZoAnimator", "add completed");
            MethodRecorder.o(16824);
            return;
        }
        this.finished = true;
        // The tag second is the one IxsaZoTransitionListener forwards in its non-zero mode.
        this.listener.onComplete("second");
        MethodRecorder.o(16824);
    }
}
