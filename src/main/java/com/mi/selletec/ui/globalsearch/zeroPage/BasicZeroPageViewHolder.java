/*
 * Plain holder that keeps the base class's empty bind, so no row data is drawn into it.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.View;

public final class BasicZeroPageViewHolder extends ZeroPageViewHolder {

    public BasicZeroPageViewHolder(View view) {
        super(view);
    }
}
