/*
 * Marker interface with no methods; implementing types gain only this type.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

public interface AdSlot {
}
