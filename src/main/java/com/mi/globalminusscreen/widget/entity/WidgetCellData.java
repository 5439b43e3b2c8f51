/*
 * A mutable holder of the title, preview and badge drawables and a preview flag for one widget
 * cell.
 */
package com.mi.globalminusscreen.widget.entity;

import android.graphics.drawable.Drawable;

public class WidgetCellData {

    public String mTitle;

    public boolean mIsPreview;

    public Drawable mPreview;

    public Drawable mBadge;
}
