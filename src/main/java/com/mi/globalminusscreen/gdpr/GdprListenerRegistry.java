/*
 * Holds one shared static listener list that is safe to read and change across threads.
 */
package com.mi.globalminusscreen.gdpr;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GdprListenerRegistry {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
