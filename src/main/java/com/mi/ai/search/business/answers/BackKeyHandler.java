/*
 * Wraps an owner object so that one instance can be registered for the back-key, bottom-child and
 * refresh-button callbacks.
 */
package com.mi.ai.search.business.answers;

public final class BackKeyHandler implements OnBackKeyListener, AlteFenDialogueAdapterOnChildViewAtBottomListener, AlteFenDialogueAdapterOnRefreshBtnClickedListener {
    public final Object actRef;

    public BackKeyHandler(Object owner) {
        this.actRef = owner;
    }
}
