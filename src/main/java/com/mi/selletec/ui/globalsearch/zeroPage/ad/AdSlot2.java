/*
 * Empty interface with no members; AdRegistry's shared map stores its instances.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

public interface AdSlot2 {
}
