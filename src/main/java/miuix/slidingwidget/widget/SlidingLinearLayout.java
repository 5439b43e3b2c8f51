/*
 * Animates a LinearLayout's children from earlier positions to their new layout positions when the
 * layout's bounds change. Callers put a child's old x and y, as a Pair of Floats, into
 * startPositions or endPositions. The next changed onLayout gives each listed child that is not
 * GONE a translation offset, animates it to zero with Folme, then empties both maps. lastBounds
 * keeps the previous edges so the next pass can tell which side of the layout moved.
 */
package miuix.slidingwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import miuix.animation.Folme;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;

public class SlidingLinearLayout extends LinearLayout {
    /**
     * Keyed by child View and only read and emptied in onLayout, so entries must be added before
     * the layout pass that should animate them.
     */
    public final HashMap startPositions = new HashMap();
    /**
     * Gets the same offset handling as startPositions.
     */
    public final HashMap endPositions = new HashMap();
    /**
     * Left, top, right and bottom from the last changed layout, in that order.
     */
    public final int[] lastBounds = new int[4];

    public SlidingLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlidingLinearLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlidingLinearLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Removes any LayoutTransition so the framework does not animate children on top of the
        // Folme animations.
        setLayoutTransition(null);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float translationX;
        float translationY;
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int childCount = getChildCount();
            // Whether the leading edge moved further than the trailing edge since the last layout
            boolean leadingEdgeMoved = true;
            // Orientation 1 is LinearLayout.VERTICAL, which compares the top and bottom shifts.
            // For example, old left 0 and right 200 with new left 30 and right 200 gives 30 > 0,
            // so the flag stays true.
            if (getOrientation() == 1) {
                if (Math.abs(this.lastBounds[1] - top) <= Math.abs(this.lastBounds[3] - bottom)) {
                    leadingEdgeMoved = false;
                }
            } else if (Math.abs(this.lastBounds[0] - left) <= Math.abs(this.lastBounds[2] - right)) {
                leadingEdgeMoved = false;
            }
            int index = 0;
            while (true) {
                if (index >= childCount) {
                    break;
                }
                View childAt = getChildAt(index);
                if (this.startPositions != null && this.startPositions.size() > 0) {
                    Pair pair = (Pair) this.startPositions.get(childAt);
                    if (pair != null && childAt.getVisibility() != 8) {
                        // There are three cases. If the child moved and the leading edge did not,
                        // the offset is old minus new position, so recorded x 100 and current x 40
                        // start it at +60. If the child stayed and the leading edge moved, it is
                        // old minus new layout left/top, following the layout's shift. Otherwise
                        // it is zero.
                        AnimState startState = new AnimState("start").add(ViewProperty.TRANSLATION_X, (childAt.getX() != ((Float) pair.first).floatValue() || childAt.getY() != ((Float) pair.second).floatValue()) && !leadingEdgeMoved ? ((Float) pair.first).floatValue() - childAt.getX() : (childAt.getX() != ((Float) pair.first).floatValue() || childAt.getY() != ((Float) pair.second).floatValue() || !leadingEdgeMoved) ? 0.0f : (this.lastBounds[0] - left)).add(ViewProperty.TRANSLATION_Y, (childAt.getX() != ((Float) pair.first).floatValue() || childAt.getY() != ((Float) pair.second).floatValue()) && !leadingEdgeMoved ? ((Float) pair.second).floatValue() - childAt.getY() : (childAt.getX() != ((Float) pair.first).floatValue() || childAt.getY() != ((Float) pair.second).floatValue() || !leadingEdgeMoved) ? 0.0f : (this.lastBounds[1] - top));
                        AnimState endState = new AnimState("end").add(ViewProperty.TRANSLATION_X, 0.0d).add(ViewProperty.TRANSLATION_Y, 0.0d);
                        // setTo applies the start offset before fromTo animates it to zero
                        // translation.
                        Folme.useAt(childAt).state().setTo(startState).fromTo(startState, endState);
                    }
                    // Removed even when GONE or absent, so a recorded position is used by at most
                    // one layout pass.
                    this.startPositions.remove(childAt);
                }
                if (this.endPositions != null && this.endPositions.size() > 0) {
                    Pair pair2 = (Pair) this.endPositions.get(childAt);
                    if (pair2 != null && childAt.getVisibility() != 8) {
                        // Makes the same three-way choice as for startPositions, split into
                        // separate X and Y steps.
                        if ((childAt.getX() != ((Float) pair2.first).floatValue() || childAt.getY() != ((Float) pair2.second).floatValue()) && !leadingEdgeMoved) {
                            translationX = ((Float) pair2.first).floatValue() - childAt.getX();
                        } else {
                            translationX = (childAt.getX() != ((Float) pair2.first).floatValue() || childAt.getY() != ((Float) pair2.second).floatValue() || !leadingEdgeMoved) ? 0.0f : (this.lastBounds[0] - left);
                        }
                        AnimState startXState = new AnimState("start").add(ViewProperty.TRANSLATION_X, translationX);
                        if ((childAt.getX() != ((Float) pair2.first).floatValue() || childAt.getY() != ((Float) pair2.second).floatValue()) && !leadingEdgeMoved) {
                            translationY = ((Float) pair2.second).floatValue() - childAt.getY();
                        } else {
                            translationY = (childAt.getX() != ((Float) pair2.first).floatValue() || childAt.getY() != ((Float) pair2.second).floatValue() || !leadingEdgeMoved) ? 0.0f : (this.lastBounds[1] - top);
                        }
                        AnimState startState = startXState.add(ViewProperty.TRANSLATION_Y, translationY);
                        AnimState endState = new AnimState("end").add(ViewProperty.TRANSLATION_X, 0.0d).add(ViewProperty.TRANSLATION_Y, 0.0d);
                        Folme.useAt(childAt).state().setTo(startState).fromTo(startState, endState);
                    }
                    this.endPositions.remove(childAt);
                }
                index++;
            }
            // Also drops entries for views that are no longer children, which the loop never
            // visits.
            this.startPositions.clear();
            this.endPositions.clear();
            this.lastBounds[0] = left;
            this.lastBounds[1] = top;
            this.lastBounds[2] = right;
            this.lastBounds[3] = bottom;
        }
    }
}
