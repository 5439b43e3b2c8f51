/*
 * Moves a group of result views between a "from" and a "to" state of alpha, zero X offset and a
 * vertical offset using Folme. It also switches their visibility, focus and enabled flag. In
 * callback mode it instead wraps results into a TypedWrapper for the LocalSearchCallback. The
 * three animation methods return at once when skipAnim is set.
 */
package app.search;

import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.camera2.internal.LocalSearchCallback;

import selletec.core.TypedWrapper;

import java.util.ArrayList;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;

/**
 * targets is either an ArrayList of Views (no-arg constructor, useAlpha true) or a LocalSearchCallback (second
 * constructor, useAlpha false); the list methods and postResults each expect one of these forms.
 */
public final class ViewAnimator {
    public Object targets;
    public boolean useAlpha;
    public boolean skipAnim;

    public ViewAnimator() {
        this.targets = new ArrayList();
        this.useAlpha = true;
    }

    public ViewAnimator(LocalSearchCallback target, boolean skipAnim) {
        this.targets = target;
        this.skipAnim = skipAnim;
    }

    public void setVisibilityAll(int visibility) {
        for (View view : (ArrayList<View>) targets) {
            view.setVisibility(visibility);
            // Any value other than View.VISIBLE (0) also clears focus, so a hidden view does not
            // keep it.
            if (visibility != 0) {
                view.clearFocus();
            }
        }
    }

    public void setInitialState(int translationY, float alpha, boolean applyImmediately) {
        if (skipAnim) {
            return;
        }

        // Without useAlpha, the Folme start state always uses alpha 0.
        double targetAlpha = useAlpha ? alpha : 0f;

        AnimState state = new AnimState("from")
                .add(ViewProperty.ALPHA, targetAlpha)
                .add(ViewProperty.TRANSLATION_X, 0)
                .add(ViewProperty.TRANSLATION_Y, translationY);

        for (View view : (ArrayList<View>) targets) {
            if (applyImmediately) {
                view.setAlpha(alpha);
                view.setTranslationX(0);
                view.setTranslationY(translationY);
            }
            // Detached views can still get direct property writes above, but they get no Folme
            // state.
            if (!view.isAttachedToWindow()) continue;
            Folme.useAt(view).state().setTo(state);
        }
    }

    public void animateTo(float targetAlpha, int targetY, AnimConfig animConfig) {
        if (skipAnim) {
            return;
        }

        float toAlpha = useAlpha ? targetAlpha : 0f;

        AnimState state = new AnimState("to")
                .add(ViewProperty.ALPHA, toAlpha)
                .add(ViewProperty.TRANSLATION_X, 0)
                .add(ViewProperty.TRANSLATION_Y, targetY);

        for (View view : (ArrayList<View>) targets) {
            if (!view.isAttachedToWindow()) continue;
            // Views already at the target values are skipped (exact float comparison), so a
            // running or finished animation is not restarted.
            if (view.getAlpha() == toAlpha
                    && view.getTranslationX() == 0
                    && view.getTranslationY() == targetY) continue;
            Folme.useAt(view).state().to(state, animConfig);
        }
    }

    public void resetAlpha() {
        if (skipAnim) {
            return;
        }

        for (View view : (ArrayList<View>) targets) {
            // Snaps alpha to 0 on every view, attached or not, without animating.
            Folme.useAt(view).state().setTo(ViewProperty.ALPHA, 0f);
        }
    }

    public void postResults(ArrayList results) {
        // Acts only in callback mode; in view-list mode useAlpha is true and results are dropped.
        if (!useAlpha) {
            if ((LocalSearchCallback) targets != null) {
                int typeFlag;
                // The flag depends on the result shape and skipAnim: null gives 2 or 6, an empty
                // list 20 or 21, and a non-empty list 1 or 5, with the first value used when
                // skipAnim is set. For example, three results with animation on send 5.
                if (results == null) {
                    typeFlag = skipAnim ? 2 : 6;
                } else if (results.isEmpty()) {
                    typeFlag = skipAnim ? 20 : 21;
                } else {
                    typeFlag = skipAnim ? 1 : 5;
                }
                ((LocalSearchCallback) targets).onResult(new TypedWrapper(typeFlag, "", results));
            }
        }
    }

    public void removeView(FrameLayout view) {
        if (view != null) {
            ArrayList<View> list = (ArrayList<View>) targets;
            // A view that is not in the list leaves the list unchanged.
            if (list.contains(view)) {
                list.remove(view);
            }
        }
    }

    public void disableViews() {
        for (View view : (ArrayList<View>) targets) {
            view.clearFocus();
            view.setEnabled(false);
            // INVISIBLE keeps each view's layout space. enableViews restores only the enabled
            // flag, so visibility has to be set again through setVisibilityAll.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void enableViews() {
        for (View view : (ArrayList<View>) targets) {
            view.setEnabled(true);
        }
    }
}
