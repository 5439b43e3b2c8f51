package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.f2_2;

/**
 * Adds no state or behavior. The item view goes straight to the superclass.
 */
public final class UtilityViewHolderFirst extends f2_2 {
    public UtilityViewHolderFirst(View view) {
        super(view);
    }
}
