/*
 * Animation listener that copies the animated track height into a HyperProgressSeekBar and nudges
 * odd values to even. For corner modes 0 and 1 it also resizes and re-centres the bar, and in
 * every case it redraws.
 */
package miuix.miuixbasewidget.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class EvenHeightListener extends TransitionListener {
    public final HyperProgressSeekBar seekBar;
    public final int min;
    public final int max;

    public EvenHeightListener(HyperProgressSeekBar hyperProgressSeekBar, int i, int i2) {
        this.seekBar = hyperProgressSeekBar;
        this.min = i;
        this.max = i2;
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        UpdateInfo findBy = UpdateInfo.findBy(collection, HyperProgressSeekBar.TRACK_HEIGHT);
        if (findBy != null) {
            int intValue = findBy.getIntValue();
            // Round odd heights up to an even value while inside (min, max)
            if (intValue % 2 != 0 && intValue > this.min && intValue < this.max) {
                intValue++;
            }
            this.seekBar.trackHeight = intValue;
            int cornerMode = this.seekBar.viewCornerMode;
            if (cornerMode == 0 || cornerMode == 1) {
                this.seekBar.setMinHeight(intValue);
                this.seekBar.setMaxHeight(this.seekBar.trackHeight);
                // Equal top and bottom padding centre the track; a 40-pixel bar with an 8-pixel
                // track gets 16 pixels on each side.
                this.seekBar.setPadding(this.seekBar.getPaddingLeft(), (this.seekBar.getHeight() - this.seekBar.trackHeight) / 2, this.seekBar.getPaddingRight(), (this.seekBar.getHeight() - this.seekBar.trackHeight) / 2);
            }
            this.seekBar.invalidate();
        }
    }
}
