/*
 * Holds its own list of items, replaced in full by setItems, and offers an empty onBindView hook
 * for subclasses.
 */
package com.xiaomi.miglobaladsdk.internal.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataHolder<T> {
    private List<Object> items = new ArrayList<>();

    public void setItems(List<Object> list) {
        // Clearing happens first, so a null list throws after the old items are already gone.
        items.clear();
        items.addAll(list);
    }

    public void onBindView(View itemView, T data, int position) {
        // 绑定视图数据的方法，子类可以重写该方法来处理绑定逻辑
    }
}
