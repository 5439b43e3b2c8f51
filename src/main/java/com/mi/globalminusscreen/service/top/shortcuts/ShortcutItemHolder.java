/*
 * Holds the icon, title and radio button views of one shortcut list row, so they can be reused.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Shortcuts Item Holder.
 */
public final class ShortcutItemHolder {
    public ImageView icon;
    public TextView title;
    public RadioButton radioButton;
}
