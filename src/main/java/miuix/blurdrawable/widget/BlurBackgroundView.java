/*
 * A FrameLayout that shows a blurred background under a tinted foreground and is switched on and
 * off by updateBlur. On enable it builds the blur drawable and a foreground colour, chosen by
 * night mode, the first time they are needed. It then installs both and sets full opacity. On
 * disable it removes and drops both and hides the view, so the next enable builds them again.
 * setAlpha is overridden to pass the view's alpha on to both drawables on a 0–255 scale.
 */
package miuix.blurdrawable.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.blur.sdk.drawable.BlurDrawable;

import resources.blur.BlurColors;

/**
 * 模糊背景控件
 */
public class BlurBackgroundView extends FrameLayout {
    public BlurDrawable blurDrawable;

    public Drawable foregroundDrawable;

    /**
     * Returns false when blur is unsupported or creating it throws. Otherwise it returns true,
     * even when disabling a view that is already hidden.
     */
    public boolean updateBlur(boolean b) {
        if (!isBlurSupported()) {
            return false;
        }
        if (b) {
            if (blurDrawable == null) {
                try {
                    // 创建模糊效果
                    createBlurDrawable();
                } catch (Exception e) {
                    Log.e("Blur", "Blur creat fail e:" + e);
                    blurDrawable = null;
                    return false;
                }
            }
            // Installs only when the view is hidden or has no background, so repeated enable calls
            // don't reset the drawables or the alpha.
            if (blurDrawable != null && (getVisibility() != View.VISIBLE || getBackground() == null)) {
                setVisibility(View.VISIBLE);
                setForeground(foregroundDrawable);
                setBackground(blurDrawable);
                // Goes through the overridden setAlpha, so both drawables get alpha 255.
                setAlpha(1f);
            }
        } else if (getVisibility() == View.VISIBLE) {
            setForeground(null);
            setBackground(null);
            // Dropping the references forces createBlurDrawable on the next enable, which then
            // sees the current night mode.
            foregroundDrawable = null;
            blurDrawable = null;
            setVisibility(View.GONE);
        }
        return true;
    }

    public final void createBlurDrawable() {
        blurDrawable = new BlurDrawable();
        // Masking uiMode isolates the night bits; only NIGHT_YES takes the dark branch.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) { // 深夜模式
            blurDrawable.a(19, Color.argb(165, 92, 92, 92));
            foregroundDrawable = new ColorDrawable(getResources().getColor(BlurColors.miuix_blurdrawable_view_fg_dark));
        } else {
            blurDrawable.a(18, Color.argb(165, 107, 107, 107));
            foregroundDrawable = new ColorDrawable(getResources().getColor(BlurColors.miuix_blurdrawable_view_fg_light));
        }
        blurDrawable.a(1f);
    }

    /**
     * @return true 可以调节高斯模糊
     */
    public boolean isBlurSupported() {
        // Calls BlurDrawable.b() and returns true in every case.
        int sdkInt = Build.VERSION.SDK_INT;
        BlurDrawable.b();
        return true;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // For example, alpha 0.5 gives (int) 127.5 = 127.
        int alpha1 = (int) (255 * alpha);
        // Null before the first createBlurDrawable and after disabling, hence the checks.
        if (foregroundDrawable != null) {
            //前景色变换
            foregroundDrawable.setAlpha(alpha1);
        }
        if (blurDrawable != null) {
            //背景色变换
            blurDrawable.setAlpha(alpha1);
        }
    }

    public BlurBackgroundView(Context context) {
        this(context, null);
    }

    public BlurBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
