/*
 * Keeps copies of two string lists and answers membership in each; a null or empty query is never
 * found in either list.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现一个过滤器 判断第一个列表和第二个列表中是否包含一个字符串
 */

class DualListFilter {
    private final List firstList = new ArrayList();
    private final List secondList = new ArrayList();


    public boolean isInFirstList(String item) {
        return !TextUtils.isEmpty(item) && firstList.contains(item);
    }

    public boolean isInSecondList(String item) {
        return !TextUtils.isEmpty(item) && secondList.contains(item);
    }

    /**
     * Copies the lists, so later changes to the caller's lists do not show here; a null argument
     * leaves that list empty.
     */
    public DualListFilter(List first, List second) {
        if(first != null && !first.isEmpty()) {
            this.firstList.addAll(first);
        }
        if(second != null && !second.isEmpty()) {
            this.secondList.addAll(second);
        }
    }
}
