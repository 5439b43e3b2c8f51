package com.mi.selletec.ui.control.callback;

import android.view.View;

/**
 * Declares nothing of its own, so implementers only handle View focus changes.
 */
public interface OnSearchStateListener extends View.OnFocusChangeListener {
}
