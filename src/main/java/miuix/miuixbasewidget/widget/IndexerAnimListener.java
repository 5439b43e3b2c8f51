/*
 * Folme transition listener that mirrors the animated overlay of an AlphabetIndexer, with the mode
 * chosen by the caller. Mode 0 follows only SCALE_X and, on completion, starts a hide that was
 * waiting. Other modes follow both SCALE_X and AUTO_ALPHA. Mode 1 also clears the indexer's
 * ignoreAlphaUpdate flag when an animation touching AUTO_ALPHA begins, which lets later alpha
 * updates recolour the overlay text.
 */
package miuix.miuixbasewidget.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.FloatProperty;
import miuix.animation.property.ViewProperty;

public final class IndexerAnimListener extends TransitionListener {
    public final int mode;
    public final AlphabetIndexer indexer;

    public IndexerAnimListener(AlphabetIndexer indexer, int i) {
        this.mode = i;
        this.indexer = indexer;
    }

    @Override
    public void onBegin(Object source, Collection collection) {
        switch (this.mode) {
            case 1:
                super.onBegin(source, collection);
                // Stops at the first AUTO_ALPHA entry; an animation without one leaves the flag as
                // it was.
                for (UpdateInfo updateInfo : (Collection<UpdateInfo>) collection) {
                    if (updateInfo.property == ViewProperty.AUTO_ALPHA) {
                        this.indexer.ignoreAlphaUpdate = false;
                        return;
                    }
                }
                return;
            default:
                super.onBegin(source, collection);
                return;
        }
    }

    @Override
    public final void onUpdate(Object source, Collection collection) {
        switch (this.mode) {
            case 0:
                super.onUpdate(source, collection);
                for (UpdateInfo updateInfo : (Collection<UpdateInfo>) collection) {
                    // Only the first SCALE_X entry is used; other properties are ignored in this
                    // mode.
                    if (updateInfo.property == ViewProperty.SCALE_X) {
                        AlphabetIndexer.setOverlayScale(this.indexer, updateInfo.getFloatValue());
                        return;
                    }
                }
                return;
            default:
                super.onUpdate(source, collection);
                for (UpdateInfo updateInfo : (Collection<UpdateInfo>) collection) {
                    FloatProperty floatProperty = updateInfo.property;
                    ViewProperty viewProperty = ViewProperty.SCALE_X;
                    AlphabetIndexer alphabetIndexer = this.indexer;
                    if (floatProperty == viewProperty) {
                        AlphabetIndexer.setOverlayScale(alphabetIndexer, updateInfo.getFloatValue());
                    } else if (floatProperty == ViewProperty.AUTO_ALPHA) {
                        if (!alphabetIndexer.ignoreAlphaUpdate) {
                            float floatValue = updateInfo.getFloatValue();
                            // The value becomes the text color's alpha channel: 0.5 gives 127,
                            // since the cast truncates 127.5.
                            alphabetIndexer.overlayText.setTextColor(alphabetIndexer.overlayText.getTextColors().withAlpha((int) (floatValue * 255.0f)));
                        }
                    }
                }
                return;
        }
    }

    @Override
    public void onComplete(Object source) {
        switch (this.mode) {
            case 0:
                super.onComplete(source);
                boolean isPressed = this.indexer.isPressed();
                AlphabetIndexer alphabetIndexer = this.indexer;
                // A hide requested while the overlay was animating runs now, but only if the
                // indexer is no longer pressed.
                if (!isPressed && alphabetIndexer.pendingHide) {
                    alphabetIndexer.startHideAnimation();
                    return;
                }
                return;
            default:
                super.onComplete(source);
                return;
        }
    }
}
