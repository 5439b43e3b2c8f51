/*
 * Declares an empty listener interface; implementers get no methods from it.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint;

public interface HintManager$OnParseHintListener {
}
