package com.miui.launcher.overlay.server.pane;

public abstract class PaneState {
    /**
     * These are shared singletons, and states are compared by identity (==), so no other instances
     * should be created.
     */
    public static final OpenState openState = new OpenState();
    public static final CloseState closeState = new CloseState();
    public static final DragCloseState dragCloseState = new DragCloseState();

    /**
     * goToState copies this into the transition config as the animated duration. Drag transitions
     * use their own duration.
     */
    public final long duration = 420;


    /**
     * Called when this state becomes the applied state.
     */
    public abstract void onEnabled(SlidingWindow window);

    /**
     * Called when this state stops being the applied state.
     */
    public abstract void onDisabled();

    /**
     * Called when this state has become the stable state.
     */
    public abstract void onTransitionEnd(SlidingWindow window);


    /**
     * The pane progress this state settles at. Callers compare it against the controller's
     * progress with Float.compare.
     */
    public abstract float getProgress();

}
