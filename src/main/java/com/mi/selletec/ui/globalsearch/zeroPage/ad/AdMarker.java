/*
 * Declares an empty interface, so implementing it adds no methods to a type.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

public interface AdMarker {
}
