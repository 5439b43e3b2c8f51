/*
 * Enumerates three view roles: parent, obstruction and underlying view.
 */
package com.iab.omid.library.xiaomi.walking;

public enum c_2 {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
