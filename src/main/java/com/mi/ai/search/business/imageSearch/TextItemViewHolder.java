/*
 * Holds one RecyclerView row view; textView is left null by the constructor and has to be assigned
 * separately.
 */
package com.mi.ai.search.business.imageSearch;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public TextItemViewHolder( View itemView) {
        super(itemView);
    }
}
