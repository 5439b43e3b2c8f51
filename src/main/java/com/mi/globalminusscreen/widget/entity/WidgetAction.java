/*
 * An immutable pair of an action type code and a long id, both fixed at construction.
 */
package com.mi.globalminusscreen.widget.entity;

public final class WidgetAction {

    public final int actionType;
    public final long id;

    public WidgetAction(int actionType, long id) {
        this.actionType = actionType;
        this.id = id;
    }
}
