/*
 * Plain holder for the title text view and icon image view of one launch item.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class LaunchIconHolder {
    public TextView title;
    public ImageView icon;
}
