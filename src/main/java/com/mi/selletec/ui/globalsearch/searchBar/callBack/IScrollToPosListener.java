/*
 * Declares an empty listener interface with no methods for implementers to define.
 */
package com.mi.selletec.ui.globalsearch.searchBar.callBack;

public interface IScrollToPosListener {
}
