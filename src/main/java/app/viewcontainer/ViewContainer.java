package app.viewcontainer;

import android.view.View;

/**
 * Holds a view; a DispatchRunnable of a kind past 28 removes it from its parent ViewGroup.
 */
public class ViewContainer {

    public View view;
}
