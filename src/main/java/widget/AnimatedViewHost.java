package widget;

import android.view.View;

/**
 * A host whose view an AnimationUpdateDispatcher of kind 1 redraws on every animation frame.
 */
public class AnimatedViewHost {
    public View view;
}
