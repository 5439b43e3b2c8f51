/*
 * Animates a popup's container between its original bounds and a small rectangle in one corner,
 * driven by the "fraction" value the animation framework reports. The constructor saves the start
 * bounds, computes the corner bounds with computeGravityRect, records the root view's size and
 * aspect ratio, and caches the window's layout params on the shared PopupSizeState. Each onUpdate
 * interpolates the horizontal edges and derives the height from the width. It then pins the box to
 * the top or bottom edge, scales the list view, morphs the corner radius and updates the window
 * dim. onComplete with tag "end" puts the container back at its start bounds.
 */
package miuix.popupwidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;
import app.util3.AppUtils;

class PopupAnimHelper$ScaleListener extends TransitionListener {
        public final View rootView;
        public final PopupSizeState target;

        /**
         * Start bounds are the popup rectangle passed in; end bounds are the corner rectangle from
         * computeGravityRect.
         */
        public int startLeft;
        public int startTop;
        public int startRight;
        public int startBottom;
        public int endLeft;
        public int endTop;
        public int endRight;
        public int endBottom;

        public int startWidth;
        public final float baseScale;
        public float scaleRatio;

        /**
         * Holds the vertical gravity bits as a float; onUpdate compares it with Gravity.TOP to
         * choose which edge stays fixed.
         */
        public float gravityVertical;

        public PopupAnimHelper$ScaleListener(PopupSizeState popupSizeState, Rect rect, int gravity, int direction) {
            this.baseScale = 0.2f;

            this.target = popupSizeState;
            new ArrayList<Rect>();

            this.startLeft = rect.left;
            this.startTop = rect.top;
            this.startRight = rect.right;
            this.startBottom = rect.bottom;

            Rect gravityRect = computeGravityRect(rect, gravity, direction);
            this.endLeft = gravityRect.left;
            this.endTop = gravityRect.top;
            this.endRight = gravityRect.right;
            this.endBottom = gravityRect.bottom;

            // These overwrite the width and ratio that computeGravityRect set from the rect, so
            // the root view's size wins; for example 400x300 gives a ratio of 0.75, and a zero
            // width gives 0.
            startWidth = popupSizeState.rootView.getWidth();
            int h = popupSizeState.rootView.getHeight();
            scaleRatio = startWidth == 0 ? 0 : ((float) h / startWidth);

            // The top of the view hierarchy; its WindowManager.LayoutParams, when present, are
            // what onUpdate changes for dimming.
            this.rootView = popupSizeState.rootView.getRootView();
            if (this.rootView.getLayoutParams() instanceof WindowManager.LayoutParams) {
                popupSizeState.layoutParams = (WindowManager.LayoutParams) this.rootView.getLayoutParams();
            } else {
                popupSizeState.layoutParams = null;
            }
            Resources resources = this.rootView.getContext().getResources();
            float density = resources.getDisplayMetrics().density;
            // Radii are converted from dp to pixels, so at density 3 they are 12px and 48px.
            this.startCornerRadius = 4 * density;
            this.endCornerRadius = 16 * density;
        }

        public final float startCornerRadius;
        public final float endCornerRadius;

        /**
         * Keeps 15% of the width and a fifth of that as the height, on the side picked by gravity.
         * For rect (0,0,400,300): addX=60, addY=12, so LEFT+TOP gives (0,0,60,12) and any other
         * gravity gives (340,288,400,300).
         */
        public final Rect computeGravityRect(Rect rect, int gravity, int direction) {
            int w = rect.width();
            int h = rect.height();
            float scale = 0.15f;
            int addX = (int) (w * scale);
            int addY = addX / 5;

            int horizontalGravity = Gravity.getAbsoluteGravity(gravity, direction);
            horizontalGravity = horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

            startWidth = w;
            scaleRatio = startWidth == 0 ? 0 : ((float) h / startWidth);

            int toLeft;
            int toRight;
            // Only LEFT anchors to the left edge; RIGHT, CENTER and anything else anchor to the
            // right.
            if (horizontalGravity == Gravity.LEFT) {
                toLeft = rect.left;
                toRight = rect.right - (w - addX);
            } else {
                toLeft = rect.left + (w - addX);
                toRight = rect.right;
            }

            int verticalGravity = Gravity.getAbsoluteGravity(gravity, direction);
            verticalGravity = verticalGravity & Gravity.VERTICAL_GRAVITY_MASK;
            gravityVertical = verticalGravity;

            int toTop;
            int toBottom;
            // Only TOP anchors to the top edge; every other vertical gravity anchors to the
            // bottom.
            if (verticalGravity == Gravity.TOP) {
                toTop = rect.top;
                toBottom = rect.bottom - (h - addY);

            } else {
                toTop = rect.top + (h - addY);
                toBottom = rect.bottom;
            }

            return new Rect(toLeft, toTop, toRight, toBottom);
        }

        @Override
        public final void onUpdate(Object toTag, Collection updateList) {
            UpdateInfo fractionInfo = UpdateInfo.findByName(updateList, "fraction");
            if (fractionInfo == null) {
                return;
            }

            float fraction = fractionInfo.getFloatValue();
            // Only negative values are clamped, so an overshoot above 1 passes through unchanged.
            if (fraction < 0) {
                fraction = 0;
            }

            // Fraction 0 gives the end (corner) edges and fraction 1 gives the start edges.
            int left = (int) (endLeft + (startLeft - endLeft) * fraction);
            int right = (int) (endRight + (startRight - endRight) * fraction);

            float endScale = AppUtils.mapValue(scaleRatio, baseScale, fraction, baseScale);
            // The height is the current width times the ratio from mapValue, rounded to the
            // nearest pixel by adding 0.5 before the int cast.
            int y = (int) (endScale * (right - left) + 0.5f);

            int top;
            int bottom;
            // With TOP gravity the top edge stays at endTop and the box grows downward; otherwise
            // the bottom edge stays at endBottom and the box grows upward.
            if (gravityVertical == Gravity.TOP) {
                top = endTop;
                bottom = top + y;
            } else {
                bottom = endBottom;
                top = bottom - y;
            }

            View animTarget = (View) target.newsListView.getParent();
            if (animTarget == null) {
                return;
            }
            animTarget.setLeftTopRightBottom(left, top, right, bottom);

            // The pivot is at the top-left so the scaled list stays aligned with the parent's left
            // and top edges.
            float scale = (right - left) / (float) startWidth;
            target.newsListView.setPivotX(0);
            target.newsListView.setPivotY(0);
            target.newsListView.setScaleX(scale);
            target.newsListView.setScaleY(scale);

            if (target.rootView instanceof SmoothFrameLayout2 && endCornerRadius != 0) {
                // If endCornerRadius == 0, do not change startCornerRadius.
                int newRadius = (int) AppUtils.mapValue(endCornerRadius, startCornerRadius, fraction, startCornerRadius);
                ((SmoothFrameLayout2) target.rootView).setCornerRadius(newRadius);
                if (target.rootView.getBackground() instanceof SmoothContainerDrawable2) {
                    ((SmoothContainerDrawable2) target.rootView.getBackground()).setCornerRadius(newRadius);
                }
            }
            // Window updates are skipped until the dim moves by at least 0.02, so the window is
            // not laid out again on every frame.
            float force = fraction * maxDimAmount;
            if (Math.abs(force - lastDimAmount) < 0.02f) {
                return;
            }
            // The last dim value is recorded before the attachment checks, so a skipped update
            // still counts as applied.
            lastDimAmount = force;
            if (rootView == null || !rootView.isAttachedToWindow()) {
                return;
            }
            if (target.layoutParams == null) {
                return;
            }

            WindowManager.LayoutParams layoutParams = target.layoutParams;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = force;
            WindowManager windowManager = (WindowManager) rootView.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(rootView, target.layoutParams);
        }

        @Override
        public final void onComplete(Object tag) {
            // Any other tag leaves the container at the bounds of the last update.
            if ("end".equals(tag)) {
                View animTarget = (View) target.newsListView.getParent();
                if (animTarget == null) {
                    return;
                }
                animTarget.setLeftTopRightBottom(startLeft, startTop, startRight, startBottom);
            }
        }

        /**
         * Not assigned in this class, so it stays 0 until a caller sets it.
         */
        public float maxDimAmount;
        public float lastDimAmount;
    }
