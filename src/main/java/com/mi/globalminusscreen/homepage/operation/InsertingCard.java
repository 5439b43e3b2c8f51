/*
 * Defines a card to insert, identified by its activity code and implementation unique code.
 * Equality and hashing use only those two fields, so itemInfo never affects set or map lookups.
 */
package com.mi.globalminusscreen.homepage.operation;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.Objects;

public class InsertingCard {
    public String activityCode; // 活动代码
    public String implUniqueCode;
    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient ItemInfo itemInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means an instance of a subclass never equals an
        // InsertingCard.
        if (o == null || InsertingCard.class != o.getClass()) return false;
        InsertingCard that = (InsertingCard) o;
        return Objects.equals(activityCode, that.activityCode)
                && Objects.equals(implUniqueCode, that.implUniqueCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activityCode, implUniqueCode);
    }
}
