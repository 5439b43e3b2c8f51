/*
 * Declares one callback for an implementer to receive back-press events.
 */
package com.mi.ai.search.business.imageSearch.crop

interface OnBackPressedListener {
    fun onBackPressed()
}
