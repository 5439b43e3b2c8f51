/*
 * Pairs a concurrent set of listener nodes with a dispatcher node owned by this registry, so
 * events sent to dispatcher reach each node in the set.
 */
package com.mi.globalminusscreen.service.health.dialog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DialogListenerRegistry {
    public static final DialogListenerRegistry DEFAULT = new DialogListenerRegistry();

    public final Set<DialogListenerNode> listeners = Collections.newSetFromMap(new ConcurrentHashMap());
    public final DialogListenerNode dispatcher = new DialogListenerNode(this);
}
