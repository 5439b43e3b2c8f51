/*
 * Runnable that attaches Folme floated hover handling and tinted touch handling to a
 * FloatingActionButton.
 */
package miuix.miuixbasewidget.widget;

import miuix.animation.Folme;
import miuix.animation.IHoverStyle;

public final class FabHoverTouchSetup implements Runnable {
    public final FloatingActionButton button;

    public FabHoverTouchSetup(FloatingActionButton floatingActionButton) {
        this.button = floatingActionButton;
    }

    @Override
    public final void run() {
        IHoverStyle indexWeightFrames = Folme.useAt(this.button).hover().setEffect(IHoverStyle.HoverEffect.FLOATED_WRAPPED);
        FloatingActionButton floatingActionButton = this.button;
        indexWeightFrames.handleHoverOf(floatingActionButton);
        int size = FloatingActionButton.getButtonSize(floatingActionButton);
        // The touch radius is half the button size rounded up: size 45 gives 22.5, which becomes
        // 23.
        Folme.useAt(floatingActionButton).touch().setTintMode(3).setTouchRadius((float) Math.ceil((double) (((float) size) / 2.0f))).handleTouchOf(this.button);
    }
}
