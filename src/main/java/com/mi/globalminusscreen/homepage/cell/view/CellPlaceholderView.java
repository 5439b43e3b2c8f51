/*
 * An empty View subclass that adds nothing to a plain View.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.content.Context;
import android.view.View;

public final class CellPlaceholderView extends View {
    public CellPlaceholderView(Context context) {
        super(context);
    }
}
