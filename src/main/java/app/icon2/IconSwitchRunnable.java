/*
 * Moves a view back to horizontal position zero when it runs, usually after being posted. It sets
 * left to 0, sets right to the stored container size and clears translationX.
 */
package app.icon2;

import android.view.View;

import app.util4.Logger2;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * The constructor picks the mode. (view, size) gives mode 0, which resets the view to the left
 * edge.
 */
public final class IconSwitchRunnable implements Runnable {

    public final int mode;
    public final View view;
    public final int containerSize;

    @Override
    public final void run() {
        // Only mode 0 has a branch, and any other mode does nothing. The constructor shown sets
        // mode 0.
        switch (mode) {
            case 0: {
                MethodRecorder.i(2061);
                final View v = this.view;
                Logger2.debug("IconSwitchHelper", "resetHorizontalPositionToZero: post set  ");
                v.setLeft(0);
                // With left at 0, the width equals containerSize, so 720 gives bounds 0 to 720.
                v.setRight(this.containerSize);
                v.setTranslationX(0.0f);
                MethodRecorder.o(2061);
                break;
            }
        }
    }

    public IconSwitchRunnable(final View view, final int containerSize) {
        this.mode = 0;
        this.view = view;
        this.containerSize = containerSize;
    }
}
