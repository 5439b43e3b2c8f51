/*
 * Holds the view group whose scale animations LongClickPerformer and its listener run, and clears
 * any Folme state on it when created.
 */
package app.dispatch5;

import android.view.ViewGroup;

import miuix.animation.Folme;

public final class TouchStyleHolder {

    public final ViewGroup view;

    public TouchStyleHolder(ViewGroup viewGroup) {
        this.view = viewGroup;
        Folme.clean(viewGroup);
    }

}
