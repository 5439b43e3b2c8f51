/*
 * Couples a BadgeView with a Folme animation object: it carries a property named badgeAlpha and
 * stores the Folme implementation passed to setFolmeImpl, which folme() returns and which is null
 * until first set.
 */
package miuix.appcompat.widget;

import miuix.animation.Folme;
import miuix.animation.FolmeObject;

public final class BadgeAnimHolder implements FolmeObject {
    public Folme.ObjectFolmeImpl folmeImpl;
    public final BadgeView badgeView;
    public final AppWidgetDelegate alphaProperty = new AppWidgetDelegate("badgeAlpha", 0, 1.0f);

    public BadgeAnimHolder(BadgeView badgeView) {
        this.badgeView = badgeView;
    }

    @Override
    public Folme.ObjectFolmeImpl folme() {
        return folmeImpl;
    }

    @Override
    public void setFolmeImpl(Folme.ObjectFolmeImpl impl) {
        folmeImpl = impl;
    }
}
