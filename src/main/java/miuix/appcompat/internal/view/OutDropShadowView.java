/*
 * A transparent view that draws a soft rounded-rectangle shadow only outside a host area of its
 * own size. A helper built in initShadow holds the shadow paint, bounds and config. onLayout
 * resizes those bounds and rebuilds a rounded clip path, and draw clips that path out so the paint
 * lands only around the rectangle. When the density changes, the light-theme flag is resolved
 * again and a new scale is pushed into the helper.
 */
package miuix.appcompat.internal.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import shadow.AdLoadCallbackTask;
import shadow.ShadowConfig;

import theme.ThemeAttrResolver;

import miuix.appcompat.R;

public class OutDropShadowView extends View {

    /**
     * Holds densityDpi, not a scale factor, so it compares directly with Configuration.densityDpi.
     */
    public float density;
    public AdLoadCallbackTask shadowHelper;
    /**
     * Corner radius in pixels, shared by the clip path and the drawn rectangle; zero gives square
     * corners.
     */
    public int shadowHostViewRadius = 0;
    public final Path clipPath = new Path();

    public OutDropShadowView(Context context) {
        super(context);
        initShadow();
    }

    public OutDropShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShadow();
    }

    public OutDropShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow();
    }

    public final void initShadow() {
        density = getContext().getResources().getDisplayMetrics().densityDpi;
        BlurMaskFilter.Blur blur = BlurMaskFilter.Blur.NORMAL;

        ShadowConfig config = new ShadowConfig(Color.parseColor("#0D000000"), Color.parseColor("#0DFFFFFF"),
                0.0f, 0.0f, 50.0f, 1.0f);
        config.shadowElevation = 6;

        shadowHelper =
            new AdLoadCallbackTask(getContext(), config, ThemeAttrResolver.resolveBoolean(getContext(), R.attr.isLightTheme, true));
        shadowHelper.disabled = false;
        // The measured size is still zero during construction; onLayout sets the real bounds.
        shadowHelper.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
        setBackgroundColor(Color.TRANSPARENT);
        // Hides this view and any descendants from accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        shadowHelper.attachTo(this, true);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shadowHelper != null) {
            // Bounds are local to the view, e.g. left 100 and right 400 give a rectangle from 0 to
            // 300.
            shadowHelper.bounds.set(0.0f, 0.0f, (float) right - left, (float) bottom - top);
            clipPath.reset();
            clipPath.addRoundRect(shadowHelper.bounds, shadowHostViewRadius, shadowHostViewRadius, Path.Direction.CW);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Save and restore limit the clip to this pass. super.draw runs inside it, so the view's
        // own drawing is clipped the same way.
        canvas.save();
        if (shadowHelper != null) {
            canvas.clipOutPath(clipPath);
            if (!shadowHelper.disabled) {
                canvas.drawRoundRect(shadowHelper.bounds, shadowHostViewRadius, shadowHostViewRadius, shadowHelper.paint);
            }
        }
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The stored density is updated here, so it is compared against the last applied value.
        if (newConfig.densityDpi != density) {
            density = newConfig.densityDpi;
            if (shadowHelper != null) {
                shadowHelper.isLightTheme = ThemeAttrResolver.resolveBoolean(getContext(), R.attr.isLightTheme, true);
                // Scale is densityDpi over the 160 dpi baseline, e.g. 440 dpi gives 2.75.
                shadowHelper.setConfig(shadowHelper.isLightTheme, newConfig.densityDpi * 1.0f / 160, shadowHelper.config);
                shadowHelper.updateShadow(this);
            }
        }
    }

    public void setShadowHostViewRadius(int radius) {
        this.shadowHostViewRadius = radius;
        clipPath.reset();
        // Built from the current bounds; before the first layout these are the zero-sized bounds
        // from initShadow until onLayout replaces them.
        clipPath.addRoundRect(shadowHelper.bounds, shadowHostViewRadius, shadowHostViewRadius, Path.Direction.CW);
    }
}
