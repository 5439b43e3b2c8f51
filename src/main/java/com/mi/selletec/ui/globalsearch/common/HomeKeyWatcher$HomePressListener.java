package com.mi.selletec.ui.globalsearch.common;

/**
 * Marker interface with no methods.
 */
public interface HomeKeyWatcher$HomePressListener {
}
