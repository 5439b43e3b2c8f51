/*
 * Declares a single callback that receives a new Rect whenever bounds change.
 */
package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

public interface BoundsListener {
   void onBoundsChanged(Rect bounds);
}
