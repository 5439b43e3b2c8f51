/*
 * Marker type for the values kept per placement in the shared slot map.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

public interface AdState {
}
