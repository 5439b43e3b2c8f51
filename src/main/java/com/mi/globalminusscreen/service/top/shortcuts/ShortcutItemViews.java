/*
 * Groups the title text, icon and radio button views of one shortcut item.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ShortcutItemViews {
    public TextView title;
    public ImageView icon;
    public RadioButton radioButton;
}
