/*
 * Holds a process-wide map from each placement id to its ad state.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import java.util.LinkedHashMap;

public abstract class AdCache {
    public final static LinkedHashMap slots = new LinkedHashMap();
}
