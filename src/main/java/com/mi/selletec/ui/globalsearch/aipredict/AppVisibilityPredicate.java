/*
 * A test on package names backed by a package-to-Boolean map: it is true for names mapped to false
 * or absent from the map. Used with removeIf, it keeps only names mapped to true.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.util.ArrayMap;

import java.util.function.Predicate;

/**
 * 实现predicate的对象，将作为筛选AI预测结果的条件
 */
public final class AppVisibilityPredicate implements Predicate<String> {

    /**
     * The caller's map is held by reference, so later changes to it affect test results.
     */
    public final ArrayMap<String, Boolean> arrayMap;

    public AppVisibilityPredicate(ArrayMap<String, Boolean> arrayMap) {
        this.arrayMap = arrayMap;
    }

    /**
     *
     * @param s App的应用包名
     * @return  包名在映射中的值为 false 或不存在时返回 true
     */
    @Override
    public boolean test(String s) {
        return Boolean.FALSE.equals(
                arrayMap.getOrDefault(s, Boolean.FALSE)
        );
    }
}
