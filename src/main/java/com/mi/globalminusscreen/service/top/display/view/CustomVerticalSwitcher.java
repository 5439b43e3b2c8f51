/*
 * A ViewSwitcher that cross-fades between its children and ties a flip cycle to the window
 * lifecycle. Attaching to a window or becoming visible calls startFlipping. Detaching, or any
 * visibility other than VISIBLE, calls stopFlipping, which posts message 1 to the handler created
 * for this view in the constructor. startFlipping is static and only writes debug logs, so that
 * handler is the one piece of instance state the stop path touches. Every method except the
 * constructor brackets its work with a MethodRecorder.i/o pair that uses the same id.
 */
package com.mi.globalminusscreen.service.top.display.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppRecommendCardHandler;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import search.SearchAdapter;

public class CustomVerticalSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    public static final int defaultValue = 0;
    public final Context context;
    /**
     * Created with this view in the constructor; stopFlipping sends it message 1.
     */
    public final AppRecommendCardHandler flipHandler;

    public CustomVerticalSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        flipHandler = new AppRecommendCardHandler(this);

        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(1000);

        AlphaAnimation fadeOutIn = new AlphaAnimation(0f, 1f);
        fadeOutIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(500);

        // ViewAnimator plays the first animation on the child being shown and the second on the
        // child being hidden, so the new child takes 1000 ms to reach full opacity while the old
        // one is gone after 500 ms.
        setInAnimation(fadeIn);
        setOutAnimation(fadeOut);
    }

    /**
     * The adapter is neither stored nor read; the call only records entry and exit.
     */
    public void setAdapter(SearchAdapter adapter) {
        MethodRecorder.i(15152);
        MethodRecorder.o(15152);
    }

    public static void startFlipping() {
        MethodRecorder.i(15156);
        Logger2.debug("CustomVerticalSwitcher", "startFlippingDelay");
        Logger2.debug("CustomVerticalSwitcher", "startFlipping adapter is null or size is 0!");
        MethodRecorder.o(15156);
    }

    public final void stopFlipping() {
        MethodRecorder.i(15157);
        Logger2.debug("CustomVerticalSwitcher", "stopFlipping");
        Handler handler = flipHandler;
        if (handler == null) {
            Logger2.warn("CustomVerticalSwitcher", "stopFlipping handler is null!");
            MethodRecorder.o(15157);
            return;
        }
        handler.sendEmptyMessage(1);
        MethodRecorder.o(15157);
    }

    @Override
    public final void clearAnimation() {
        MethodRecorder.i(15161);
        super.clearAnimation();
        // super.clearAnimation clears only this view's own animation, so each child is cleared as
        // well; null children are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
            }
        }
        MethodRecorder.o(15161);
    }

    @Override
    public final View makeView() {
        MethodRecorder.i(15153);
        MethodRecorder.o(15153);
        return null;
    }

    @Override
    public final void onAttachedToWindow() {
        MethodRecorder.i(15149);
        Logger2.debug("CustomVerticalSwitcher", "onAttatchedToWindow");
        super.onAttachedToWindow();
        startFlipping();
        MethodRecorder.o(15149);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(15150);
        Logger2.debug("CustomVerticalSwitcher", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        stopFlipping();
        MethodRecorder.o(15150);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        MethodRecorder.i(15151);
        Logger2.debug("CustomVerticalSwitcher", "onWindowVisibilityChanged " + visibility);
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE restarts the cycle; INVISIBLE and GONE both fall to the else branch and stop it.
        if (visibility == android.view.View.VISIBLE) {
            MethodRecorder.i(15154);
            Logger2.debug("CustomVerticalSwitcher", "startFlipping");
            startFlipping();
            MethodRecorder.o(15154);
        } else {
            stopFlipping();
        }
        MethodRecorder.o(15151);
    }
}
