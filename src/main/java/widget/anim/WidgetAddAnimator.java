/*
 * Drives the widget-add animation. start saves the origin and the views to animate, sets maxSpeed
 * to twice the origin's speed, and starts a Folme value animation of radius towards
 * Float.MAX_VALUE. It then resets progress, redraws the layout and calls advance. advance scales
 * every not-yet-animated view whose threshold progress has reached and posts a delayed
 * DispatchRunnable for it. Each view is marked animated, so it is scaled only once. layout,
 * handler and paint must be set before start.
 */
package widget.anim;

import android.graphics.Paint;
import android.os.Handler;

import app.ads.Strings;
import app.animation.MultiStateTransitionListener;
import app.util4.Logger2;
import app.util4.TouchFeedback;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.homepage.cell.view.CellLayout;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable;

import java.util.ArrayList;

import app.kotlin.reflect.MergedUtils;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;

public final class WidgetAddAnimator {

    public CellLayout layout;
    public Handler handler;
    public Paint paint;
    public int maxSpeed;
    public double progress;
    public boolean running;
    public ViewBounds origin;
    public ArrayList items;

    public final void advance(float minSpeed) {
        MethodRecorder.i(17923);

        // alpha is minSpeed / (maxSpeed * 1000): with maxSpeed 10 and minSpeed 5000 it is 0.5,
        // giving a paint alpha of 38 (0.3 * 0.5 * 255).
        final float total = maxSpeed * 1000;
        final double alpha = minSpeed / total;
        paint.setAlpha((int) (0.3D * alpha * 255.0D));

        int outHand = MergedUtils.dpToPx(160.0F, PAApplication.getInstance());
        for (ViewBounds item : (ArrayList<ViewBounds>) items) {

            // Views already animated, or whose threshold progress has not reached, are skipped;
            // right after start, progress is 0, so only views with threshold 0 or below qualify.
            if (item.animated || progress < item.threshold) {
                continue;
            }

            // Marked before the scale is checked, so a view skipped below is never retried.
            item.animated = true;

            // Other views get 1 - origin.speed / cbrt(speed) * 0.1; origin speed 2 and view speed
            // 8 give 1 - 2 / 2 * 0.1 = 0.9.
            double cubeRoot = Math.pow(item.speed, 0.3333333333333333D);
            double defaultScale = 1.0D - origin.speed / cubeRoot * 0.1D;
            double scale = defaultScale;
            final int cur = Math.max(item.width, item.height);

            if (origin == item) {
                // The origin shrinks by 160 dp along its longer side: if 160 dp is 480 px and the
                // side is 1200 px, the scale is 0.6.
                scale = (1.0 * cur - outHand) / cur;
            }

            float targetScale = (float) Strings.scaleOffset(scale, 1.0D, alpha, 1.0D);

            if (!TouchFeedback.isFiniteFloat(targetScale)) {
               continue;
            }

            Folme.useAt(item.view)
                    .state()
                    .setup("first")
                    .add(ViewProperty.SCALE_X, targetScale)
                    .add(ViewProperty.SCALE_Y, targetScale)
                    .setEase(EaseManager.getStyle(-2, new float[]{0.9F, (float) (0.2 / item.speed + 0.15)}))
                    .to("first");

            // The delay is min(1, 0.2 / cbrt(speed)) * 500 ms: speed 8 gives 50 ms, speed 1 gives
            // 100 ms, and speed 0 reaches the 500 ms cap.
            handler.postDelayed(new DispatchRunnable(item, 26), (long) (Math.min(1, 0.2 / cubeRoot) * 0.5 * 1000D));
        }
        MethodRecorder.o(17923);
    }

    public final void start(ViewBounds origin, ArrayList views) {
        MethodRecorder.i(17922);
        this.origin = origin;
        this.items = views;

        // maxSpeed feeds both the ease below and the denominator of advance's alpha.
        maxSpeed = origin.speed * 2;

        StringBuilder builder = new StringBuilder("mMaxSpeed = ");
        LogAndPrefShortcuts.s("WidgetAddAnimator", maxSpeed, builder);

        Folme.clean(this);

        running = true;

        // 先移除所有状态及动画
        Folme.clean(this);

        // radius is reset to 0 in the "add" state so the run starts from zero rather than from an
        // earlier value.
        Folme.useValue(this)
                .setup("add")
                .setTo("radius", 0f);

        MultiStateTransitionListener listener = new MultiStateTransitionListener(this, 4);

        final AnimConfig accelerate = new AnimConfig()
                .setEase(EaseManager.getStyle(-3, new float[]{maxSpeed}))
                .addListeners(listener);

        Logger2.debug("WidgetAddAnimator", "ACCELERATE add start " + System.currentTimeMillis());

        Folme.useValue(this)
                .setup("add")
                .to("radius", Float.MAX_VALUE, accelerate);

        MethodRecorder.i(17925);
        // progress restarts at 0 so thresholds are measured from this run, and the layout redraw
        // shows the reset.
        progress = 0D;
        layout.invalidate();
        MethodRecorder.o(17925);

        // Called with maxSpeed, so alpha here is 1/1000 and the paint alpha truncates to 0, while
        // views with threshold 0 or below start scaling at once.
        advance(maxSpeed);

        // A follow-up task holding this animator and the listener runs 300 ms later.
        handler.postDelayed(new TaggedRunnable(6, this, listener), 300);
        MethodRecorder.o(17922);
    }
}
