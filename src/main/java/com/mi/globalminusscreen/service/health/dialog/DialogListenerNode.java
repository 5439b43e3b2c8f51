/*
 * Fans a dialog event out over the nodes stored in the owning registry's listeners set, calling
 * the same-named method on each. The owner is fixed at construction and is the node's only state,
 * and all nodes of one registry share that registry's set. The set is backed by a
 * ConcurrentHashMap, so the visiting order is not the order of registration.
 */
package com.mi.globalminusscreen.service.health.dialog;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Iterator;

// Forwards each dialog event to every node registered with the owning registry.
public final class DialogListenerNode {
    public final DialogListenerRegistry owner;

    public DialogListenerNode(DialogListenerRegistry dialogRegistry) {
        this.owner = dialogRegistry;
    }

    public final void onClick() {
        MethodRecorder.i(11705);
        Iterator it = owner.listeners.iterator();
        while (it.hasNext()) {
            DialogListenerNode dialogListener = (DialogListenerNode) it.next();
            if (dialogListener != null) {
                dialogListener.onClick();
            }
        }
        MethodRecorder.o(11705);
    }

    public final void onDismiss() {
        MethodRecorder.i(11706);
        Iterator it = owner.listeners.iterator();
        while (it.hasNext()) {
            DialogListenerNode dialogListener = (DialogListenerNode) it.next();
            if (dialogListener != null) {
                dialogListener.onDismiss();
            }
        }
        MethodRecorder.o(11706);
    }

    public final void onShow() {
        // Unlike the other three methods, onShow records no MethodRecorder entry.
        Iterator it = owner.listeners.iterator();
        while (it.hasNext()) {
            DialogListenerNode dialogListener = (DialogListenerNode) it.next();
            if (dialogListener != null) {
                dialogListener.onShow();
            }
        }
    }

    public final boolean handleKey() {
        MethodRecorder.i(11707);
        Iterator it = owner.listeners.iterator();
        while (it.hasNext()) {
            DialogListenerNode dialogListener = (DialogListenerNode) it.next();
            // Returns true at the first node that handles the key and skips the rest. An empty set
            // gives false.
            if (dialogListener != null && dialogListener.handleKey()) {
                MethodRecorder.o(11707);
                return true;
            }
        }
        MethodRecorder.o(11707);
        return false;
    }
}
