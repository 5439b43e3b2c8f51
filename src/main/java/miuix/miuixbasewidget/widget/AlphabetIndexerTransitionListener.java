/*
 * Forwards animation callbacks to the base listener and then pushes selected animated values onto
 * an AlphabetIndexer, with behaviour chosen by mode. In mode 0, SCALE_X updates are applied, and
 * on completion the indexer's deferred update runs once it is no longer pressed. Any other mode
 * applies SCALE_X and, unless skipTextAlpha is set, turns AUTO_ALPHA into the overlay text
 * colour's alpha. In mode 1, an animation that begins with an AUTO_ALPHA entry clears
 * skipTextAlpha, so alpha updates reach the text from then on.
 */
package miuix.miuixbasewidget.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;

public final class AlphabetIndexerTransitionListener extends TransitionListener {
    /**
     * Selects the branch in every callback: 0 takes the scale-and-deferred-update path, and any
     * other value takes the scale-and-text-alpha path.
     */
    public final int mode;
    public final AlphabetIndexer indexer;

    public AlphabetIndexerTransitionListener(AlphabetIndexer indexer, int mode) {
        super();
        this.mode = mode;
        this.indexer = indexer;
    }

    @Override
    public void onBegin(Object toTag, Collection updateList) {
        switch (this.mode) {
            case 1:
                super.onBegin(toTag, updateList);
                // One AUTO_ALPHA entry is enough to clear the flag, so the scan stops at the first
                // match.
                for (UpdateInfo update: (Collection<UpdateInfo>) updateList) {
                    if (update.property == ViewProperty.AUTO_ALPHA) {
                        this.indexer.skipTextAlpha = false;
                        break;
                    }
                }
                break;
            default:
                super.onBegin(toTag, updateList);
                break;
        }
    }

    @Override
    public void onComplete(Object tag) {
        switch (this.mode) {
            case 0:
                super.onComplete(tag);
                // While the indexer is still pressed, the deferred work is not run here and
                // deferredUpdate is left as it is.
                if (!this.indexer.isPressed() && this.indexer.deferredUpdate) {
                    this.indexer.runDeferredUpdate();
                }
                break;
            case 1:
            default:
                super.onComplete(tag);
                break;
        }
    }

    @Override
    public void onUpdate(Object toTag, Collection updateList) {
        switch (this.mode) {
            case 0:
                super.onUpdate(toTag, updateList);
                for (UpdateInfo update: (Collection<UpdateInfo>) updateList) {
                    // Only the first SCALE_X entry in the batch is applied before the scan stops.
                    if (update.property == ViewProperty.SCALE_X) {
                        AlphabetIndexer.applyScale(this.indexer, update.getFloatValue());
                        break;
                    }
                }
                break;
            case 1:
            default:
                super.onUpdate(toTag, updateList);
                for (UpdateInfo update: (Collection<UpdateInfo>) updateList) {
                    if (update.property == ViewProperty.SCALE_X) {
                        AlphabetIndexer.applyScale(this.indexer, update.getFloatValue());
                        // A SCALE_X entry cannot also be AUTO_ALPHA, so the loop moves on and
                        // keeps looking for an alpha entry in the same batch.
                        continue;
                    }
                    if (update.property == ViewProperty.AUTO_ALPHA) {
                        if (!this.indexer.skipTextAlpha) {
                            float alpha = update.getFloatValue();
                            // Alpha in 0..1 is scaled to 0..255 and truncated, e.g. 0.5 gives 127,
                            // while the colour list's RGB values are kept.
                            this.indexer.overlayTextView.setTextColor(this.indexer.overlayTextView.getTextColors().withAlpha((int)(255f * alpha)));
                        }
                    }
                }
                break;
        }
    }
}
