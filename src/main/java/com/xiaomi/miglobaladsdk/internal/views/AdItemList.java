/*
 * Keeps its own item list; setItems replaces the contents by copying elements, so later changes to
 * the passed list are not seen.
 */
package com.xiaomi.miglobaladsdk.internal.views;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdItemList {
    private List mItems = new ArrayList<>();

    public AdItemList() {
    }

    public void bindView(View view, Object item, int position) {

    }

    public void setItems(List items) {
        mItems.clear();
        mItems.addAll(items);
    }
}
