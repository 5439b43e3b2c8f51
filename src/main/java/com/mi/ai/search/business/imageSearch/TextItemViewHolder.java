package com.mi.ai.search.business.imageSearch;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.f2_2;

/**
 * The constructor leaves textView null, so it must be assigned before use.
 */
public final class TextItemViewHolder extends f2_2 {
    public TextView textView;
    public TextItemViewHolder( View itemView) {
        super(itemView);
    }
}
