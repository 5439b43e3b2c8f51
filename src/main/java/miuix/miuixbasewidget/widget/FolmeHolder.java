/*
 * Plain holder for a Folme object implementation: setFolmeImpl stores it and folme returns it, or
 * null before any set.
 */
package miuix.miuixbasewidget.widget;

import miuix.animation.Folme;
import miuix.animation.FolmeObject;

public final class FolmeHolder implements FolmeObject {
    public Folme.ObjectFolmeImpl folmeImpl;

    @Override
    public final Folme.ObjectFolmeImpl folme() {
        return this.folmeImpl;
    }

    @Override
    public final void setFolmeImpl(Folme.ObjectFolmeImpl objectFolmeImpl) {
        this.folmeImpl = objectFolmeImpl;
    }
}
