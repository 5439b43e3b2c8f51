/*
 * Supplies isEmpty defaulting to false; FinderContainer overrides it.
 */
package com.mi.selletec.common.bean;

public interface IFinderEntity {

    default boolean isEmpty() {
        return false;
    }
}
