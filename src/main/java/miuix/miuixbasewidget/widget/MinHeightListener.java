/*
 * Animation listener that copies the animated track height into a HyperProgressSeekBar, rounding
 * odd values down and clamping them at min. For corner modes 0 and 1 it then resizes and
 * re-centres the bar, and in every case it redraws.
 */
package miuix.miuixbasewidget.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class MinHeightListener extends TransitionListener {
    public final HyperProgressSeekBar seekBar;
    public final int min;

    public MinHeightListener(HyperProgressSeekBar hyperProgressSeekBar, int i) {
        this.seekBar = hyperProgressSeekBar;
        this.min = i;
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        UpdateInfo findBy = UpdateInfo.findBy(collection, HyperProgressSeekBar.TRACK_HEIGHT);
        if (findBy != null) {
            int intValue = findBy.getIntValue();
            // Round odd heights above min down to an even value, never below min
            int max = Math.max(this.min, (intValue % 2 == 0 || intValue <= this.min) ? intValue : intValue - 1);
            this.seekBar.trackHeight = max;
            int cornerMode = this.seekBar.viewCornerMode;
            if (cornerMode == 0 || cornerMode == 1) {
                this.seekBar.setMinHeight(this.seekBar.trackHeight);
                this.seekBar.setMaxHeight(this.seekBar.trackHeight);
                // Integer division drops odd slack: height 41 with an 8-pixel track gives 16
                // pixels on each side, leaving one pixel over.
                this.seekBar.setPadding(this.seekBar.getPaddingLeft(), (this.seekBar.getHeight() - this.seekBar.trackHeight) / 2, this.seekBar.getPaddingRight(), (this.seekBar.getHeight() - this.seekBar.trackHeight) / 2);
            }
            this.seekBar.invalidate();
        }
    }
}
