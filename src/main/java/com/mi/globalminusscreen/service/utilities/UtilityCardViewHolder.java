package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.f2_2;

/**
 * Adds no state or behaviour; it passes the item view straight to the f2_2 constructor.
 */
public final class UtilityCardViewHolder extends f2_2 {
    public UtilityCardViewHolder(View view) {
        super(view);
    }
}
