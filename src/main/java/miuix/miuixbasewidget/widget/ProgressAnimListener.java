/*
 * Folme transition listener that copies one animated property into a HyperProgressSeekBar and
 * redraws it. Modes 0 and 2 follow HEAD_GLOW_ALPHA, while mode 1 and any other mode follow
 * ANIMATED_VALUE.
 */
package miuix.miuixbasewidget.widget;

import android.os.Build;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import app.search.ui2.ShaderUtils;

public final class ProgressAnimListener extends TransitionListener {
    public final int mode;
    public final HyperProgressSeekBar seekBar;

    public ProgressAnimListener(HyperProgressSeekBar hyperProgressSeekBar, int i) {
        this.mode = i;
        this.seekBar = hyperProgressSeekBar;
    }

    @Override
    public final void onUpdate(Object source, Collection collection) {
        switch (this.mode) {
            case 0: {
                // When findBy yields null, the frame is skipped without a redraw.
                UpdateInfo info = UpdateInfo.findBy(collection, HyperProgressSeekBar.HEAD_GLOW_ALPHA);
                if (info != null) {
                    float floatValue = info.getFloatValue();
                    this.seekBar.headGlowAlpha = floatValue;
                    // The field is stored on every API level, but the glow shader is fed only on
                    // SDK 33 and later.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ShaderUtils.setHeadGlowAlpha(this.seekBar.glowShader, floatValue);
                    }
                    this.seekBar.invalidate();
                }
                return;
            }
            case 1: {
                UpdateInfo info = UpdateInfo.findBy(collection, HyperProgressSeekBar.ANIMATED_VALUE);
                if (info != null) {
                    int intValue = info.getIntValue();
                    // Stored as an int; invalidate makes the next draw use it.
                    this.seekBar.animatedValue = intValue;
                    this.seekBar.invalidate();
                }
                return;
            }
            case 2: {
                // Same handling as mode 0.
                UpdateInfo info = UpdateInfo.findBy(collection, HyperProgressSeekBar.HEAD_GLOW_ALPHA);
                if (info != null) {
                    float floatValue = info.getFloatValue();
                    this.seekBar.headGlowAlpha = floatValue;
                    if (Build.VERSION.SDK_INT >= 33) {
                        ShaderUtils.setHeadGlowAlpha(this.seekBar.glowShader, floatValue);
                    }
                    this.seekBar.invalidate();
                }
                return;
            }
            default: {
                // Same handling as mode 1, reached by any mode other than 0, 1 or 2.
                UpdateInfo info = UpdateInfo.findBy(collection, HyperProgressSeekBar.ANIMATED_VALUE);
                if (info != null) {
                    int intValue2 = info.getIntValue();
                    this.seekBar.animatedValue = intValue2;
                    this.seekBar.invalidate();
                }
                return;
            }
        }
    }
}
