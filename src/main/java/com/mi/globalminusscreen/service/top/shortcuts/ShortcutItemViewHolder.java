/*
 * Plain holder for a shortcut row's icon, title and radio button views.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ShortcutItemViewHolder {
    public ImageView icon;
    public TextView title;
    public RadioButton radioButton;
}
