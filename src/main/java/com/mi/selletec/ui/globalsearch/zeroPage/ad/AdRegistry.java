/*
 * Holds one static, insertion-ordered map from string keys to ad slots.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import java.util.LinkedHashMap;

public abstract class AdRegistry {
    public static final LinkedHashMap<String, AdSlot2> entries = new LinkedHashMap<>();
}
