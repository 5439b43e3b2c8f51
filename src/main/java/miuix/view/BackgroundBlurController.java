/*
 * Drives a view's background blur from focus and visibility changes. onFocusChanged and setVisible
 * both lead to updateBlurState, which turns blur on through applyBlur or off through WindowUtils,
 * and only while supported and isVisible are both true. applyBlur reads colors, positions and
 * radius from the BlurHost once and caches them in fields until resetBlurState clears them. It
 * then sets the radius, either through hidden View methods found by reflection or through
 * WindowUtils, and finally sets the blend colors. setBlurRequested and refreshVisibility tie
 * visibility to whether BlurSupport reports blur as enabled for the context.
 */
package miuix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.camera.core.r1_2;
import androidx.work.impl.model.j_2;

import miuix.core.util.BlurSupport;
import miuix.core.util.WindowUtils;
import miuix.core.util.DisplayUtils;

import theme.ThemeAttrResolver;

public final class BackgroundBlurController implements FocusStateListener {
    /**
     * Last value accepted by updateBlurState while supported and visible; applyBlur does nothing
     * unless it is true.
     */
    public boolean blurActive;
    /**
     * Cached gradient colors; null means the next applyBlur must rebuild colors, positions and
     * radius from the host.
     */
    public int[] blurColors;
    public int[] blurPositions;
    public int blurRadius;
    public final boolean delegateToHost;
    public final boolean blurUseNativeApi;
    public final Context context;
    public boolean focused;
    public final BlurHost host;
    public boolean isVisible;
    public final View view;
    /**
     * Always 1 from the constructor; passed as the mode to WindowUtils.setViewBlurMode when blur
     * is applied.
     */
    public final int windowBlurMode;
    public boolean supported = false;
    /**
     * Whether blur is wanted; refreshVisibility only shows the view when this is true.
     */
    public boolean blurRequested;

    public BackgroundBlurController(Context context, View view, boolean delegateToHost, boolean useNativeApi, BlurHost host) {
        this.context = context;
        this.delegateToHost = delegateToHost;
        this.view = view;
        this.host = host;
        this.windowBlurMode = 1;
        this.blurUseNativeApi = useNativeApi;
    }

    /**
     * Merges a tint into the last stop of a gradient. A zero tint falls back to the theme's window
     * background when that is a plain color, and a tint equal to the last color changes nothing. A
     * grey tint, with equal red, green and blue bytes such as 0xFF808080, overwrites the last
     * color in place, so the caller's array is modified. Any other tint returns a new array one
     * longer. The array must be non-empty.
     */
    public static int[] blendColors(Context context, int tintColor, int[] colors) {
        System.arraycopy(colors, 0, colors, 0, colors.length);
        int c = tintColor;
        if (c == 0) {
            // Fall back to the theme's android:windowBackground color
            Drawable windowBg = ThemeAttrResolver.resolveDrawable(16842836, context);
            if (windowBg instanceof ColorDrawable) {
                c = ((ColorDrawable) windowBg).getColor();
            }
        }
        if (c != 0 && c != colors[colors.length - 1]) {
            int red = (c >> 16) & 255;
            if (red == ((c >> 8) & 255) && red == (c & 255)) {
                // Grey tint: replace the RGB of the last color, keeping its alpha
                colors[colors.length - 1] = (colors[colors.length - 1] & (-16777216)) | (c & 16777215);
            } else {
                // Otherwise append the tint as an extra color with fixed alpha
                int[] extended = new int[colors.length + 1];
                System.arraycopy(colors, 0, extended, 0, colors.length);
                extended[colors.length] = 805306368 | (c & 16777215);
                colors = extended;
            }
        }
        return colors;
    }

    @Override // miuix.view.FocusStateListener
    public final void onFocusChanged(boolean focused) {
        this.focused = focused;
        updateBlurState(focused);
    }

    /**
     * Acts only when the value changes, so repeated calls with the same value do nothing; false
     * removes blur and blend colors and tells the host, true defers to applyBlur.
     */
    public final void updateBlurState(boolean blurActive) {
        if (!this.supported) {
            return;
        }
        if (!this.isVisible) {
            return;
        }
        if (this.blurActive != blurActive) {
            this.blurActive = blurActive;
            if (blurActive) {
                applyBlur();
                return;
            }
            WindowUtils.disableBlur(this.view);
            WindowUtils.clearBlendColors(this.view);
            this.host.setBlurActive(false);
        }
    }

    public final void applyBlur() {
        int[] colors;
        if (this.blurActive) {
            // Host values are read only when nothing is cached, so later calls reuse colors and
            // radius until resetBlurState runs.
            if (this.blurColors == null) {
                if (this.blurUseNativeApi) {
                    WindowUtils.disableBlur(this.view);
                } else {
                    WindowUtils.setViewBlurMode(0, this.view);
                }
                WindowUtils.clearBlendColors(this.view);
                // In delegate mode the host receives this controller through onBlurReady, and no
                // params are read here.
                if (this.delegateToHost) {
                    this.host.onBlurReady(this);
                } else {
                    boolean blurEnabled = this.host.isBlurEnabled();
                    r1_2 blurHolder = this.host.getBlurParams(blurEnabled);
                    Drawable drawable = this.host.getBackground();
                    int tintColor = this.host.getTintColor();
                    if (blurHolder != null) {
                        int radius = blurHolder.h;
                        j_2 payload = (j_2) blurHolder.i;
                        if (payload != null) {
                            int[] colors2 = (int[]) payload.g;
                            int[] positions = (int[]) payload.h;
                            // An explicit tint takes precedence over the background's color; with
                            // neither, the params' colors are used unchanged.
                            if (tintColor != 0) {
                                colors = blendColors(this.context, tintColor, colors2);
                            } else if (drawable != null) {
                                Integer c = DisplayUtils.getColor(drawable);
                                if (c != null) {
                                    colors = blendColors(this.context, c.intValue(), colors2);
                                } else {
                                    colors = colors2;
                                }
                            } else {
                                colors = colors2;
                            }
                            // When blending appended a color, positions is widened to
                            // colors.length and the new last slot gets position 3.
                            int diffCounts = colors.length - positions.length;
                            if (diffCounts > 0) {
                                int[] temporary = new int[colors.length];
                                System.arraycopy(positions, 0, temporary, 0, positions.length);
                                temporary[colors.length - 1] = 3;
                                positions = temporary;
                            }
                            this.blurColors = colors;
                            this.blurPositions = positions;
                            this.blurRadius = radius;
                        } else {
                            // Without a color payload only the radius is stored and blurColors
                            // stays null, so the next applyBlur queries the host again.
                            this.blurRadius = radius;
                        }
                    }
                }
            }
            // Density used if reading the display metrics throws.
            float density = 2.75f;
            try {
                density = this.view.getContext().getResources().getDisplayMetrics().density;
            } catch (Exception e) {
            }
            this.host.setBlurActive(true);
            int mode = this.windowBlurMode;
            // Blur radius in pixels, capped at 400
            int cappedRadius = 400;
            applyRadius:
            {
                if (this.blurUseNativeApi) {
                    if (this.blurRadius > 0) {
                        // Converts the radius to pixels with rounding, capped at 400: 20 at
                        // density 2.75 gives 55, while 200 would give 550, so 400 is used.
                        int radiusSet = (int) ((this.blurRadius * density) + 0.5f);
                        if (this.view != null && BlurSupport.supported && BlurSupport.isEnabled(this.view.getContext())) {
                            if (radiusSet <= 400) {
                                cappedRadius = radiusSet;
                            }
                            // The blur setters are hidden View APIs, reached by reflection
                            try {
                                if (WindowUtils.blurModeMethod == null) {
                                    WindowUtils.blurModeMethod = View.class.getMethod("setMiBackgroundBlurMode", int.class);
                                }
                                WindowUtils.blurModeMethod.invoke(this.view, 1);
                                if (cappedRadius >= 0) {
                                    if (WindowUtils.blurRadiusMethod == null) {
                                        WindowUtils.blurRadiusMethod = View.class.getMethod("setMiBackgroundBlurRadius", int.class);
                                    }
                                    WindowUtils.blurRadiusMethod.invoke(this.view, cappedRadius);
                                }
                            } catch (Exception e) {
                                // Clearing the cached methods makes the next call look them up
                                // again; the break skips setViewBlurMode, but the blend colors
                                // below are still applied.
                                WindowUtils.blurModeMethod = null;
                                WindowUtils.blurRadiusMethod = null;
                                break applyRadius;
                            }
                            WindowUtils.setViewBlurMode(mode, this.view);
                        }
                    } else {
                        // A zero radius on the native path turns blur off, yet cached blend colors
                        // are still set below.
                        WindowUtils.disableBlur(this.view);
                    }
                } else {
                    // On this path the mode is set before the radius, and a failed reflective call
                    // only drops the cached method without skipping later steps.
                    WindowUtils.setViewBlurMode(mode, this.view);
                    if (this.blurRadius >= 0) {
                        int radiusSet2 = (int) ((this.blurRadius * density) + 0.5f);
                        if (BlurSupport.supported) {
                            if (radiusSet2 <= 400) {
                                cappedRadius = radiusSet2;
                            }
                            if (cappedRadius >= 0) {
                                try {
                                    if (WindowUtils.blurRadiusMethod == null) {
                                        WindowUtils.blurRadiusMethod = View.class.getMethod("setMiBackgroundBlurRadius", int.class);
                                    }
                                    WindowUtils.blurRadiusMethod.invoke(this.view, cappedRadius);
                                } catch (Exception e) {
                                    WindowUtils.blurRadiusMethod = null;
                                }
                            }
                        }
                    }
                }
            }
            // Blend colors are applied only when both arrays are cached.
            if (this.blurColors != null && this.blurPositions != null) {
                WindowUtils.setBlendColors(this.view, this.blurColors, this.blurPositions);
            }
        }
    }

    /**
     * Clears the cache so the next applyBlur reads colors, positions and radius from the host
     * again.
     */
    public final void resetBlurState() {
        this.blurColors = null;
        this.blurPositions = null;
        this.blurRadius = 0;
    }

    public final void setVisible(boolean visible) {
        if (visible == this.isVisible) {
            return;
        }
        // Blur is turned off before isVisible becomes false, because updateBlurState ignores calls
        // while hidden.
        if (!visible) {
            this.focused = this.focused;
            updateBlurState(false);
        }
        this.isVisible = visible;
        this.host.setShowing(visible);
        // isVisible is already true here, so updateBlurState can restore blur for a focused view.
        if (visible && this.focused) {
            updateBlurState(true);
        }
    }

    /**
     * Drops cached values. Hides the view when blur is disabled for the context, or shows it when
     * blur is supported, enabled and requested; otherwise visibility is left unchanged.
     */
    public final void refreshVisibility() {
        resetBlurState();
        if (!BlurSupport.isEnabled(this.context)) {
            setVisible(false);
        } else if (BlurSupport.supported && BlurSupport.isEnabled(this.context) && this.blurRequested) {
            setVisible(true);
        }
    }

    /**
     * Ignored while supported is false; when blur is disabled for the context, the request is only
     * stored for refreshVisibility to apply later.
     */
    public final void setBlurRequested(boolean blurRequested) {
        if (!this.supported) {
            return;
        }
        this.blurRequested = blurRequested;
        if (BlurSupport.isEnabled(this.context)) {
            setVisible(this.blurRequested);
        }
    }
}
