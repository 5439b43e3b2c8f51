/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

public interface NewsMarker {
}
