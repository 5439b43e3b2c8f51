package com.mi.selletec.ui.control.callback;

import android.view.View;

/**
 * Hears View focus changes and, before each search runs, that the search state changed.
 */
public interface OnSearchStateListener extends View.OnFocusChangeListener {
    void onSearchStateChanged();
}
