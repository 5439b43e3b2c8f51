/*
 * A Glide target that sets each loaded drawable as a view's background. The mode only changes the
 * numbers given to the paired MethodRecorder calls, and every mode sets the background the same
 * way. Clearing a load does nothing more in any mode, so the last background set stays on the
 * view.
 */
package app.image.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * The no-argument CustomTarget constructor asks Glide for the resource's original size.
 */
public final class ViewBackgroundTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final View view;
    public final int mode;

    public ViewBackgroundTarget(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (mode) {
            case 0:
                MethodRecorder.i(10047);
                MethodRecorder.o(10047);
                return;

            case 1:
                MethodRecorder.i(10049);
                MethodRecorder.o(10049);
                return;

            case 2:
                MethodRecorder.i(10051);
                MethodRecorder.o(10051);
                return;

            default:
                MethodRecorder.i(10061);
                MethodRecorder.o(10061);
                return;
        }
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        switch (mode) {
            case 0:
                // The loaded resource arrives untyped and is cast to Drawable, so a load of any
                // other type throws ClassCastException here.
                Drawable drawable = (Drawable) obj;
                MethodRecorder.i(10046);
                this.view.setBackground(drawable);
                MethodRecorder.o(10046);
                return;

            case 1:
                Drawable drawable2 = (Drawable) obj;
                MethodRecorder.i(10048);
                this.view.setBackground(drawable2);
                MethodRecorder.o(10048);
                return;

            case 2:
                Drawable drawable3 = (Drawable) obj;
                MethodRecorder.i(10050);
                this.view.setBackground(drawable3);
                MethodRecorder.o(10050);
                return;

            default:
                Drawable drawable4 = (Drawable) obj;
                MethodRecorder.i(10060);
                this.view.setBackground(drawable4);
                MethodRecorder.o(10060);
                return;
        }
    }
}
