package com.mi.selletec.ui.globalsearch.zeroPage

/**
 * Stand-in for the search bar's Google Analytics event (SearchZeroPage's pull-down): the tree gives no
 * event name or parameter keys for it, so nothing is sent.
 */
object EventUtil {

    @JvmStatic
    fun reportSearchBarGA(action: String, position: String) {
    }
}
