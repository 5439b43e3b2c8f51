/*
 * Start and end callbacks for a search layout move, which implementers react to.
 */
package com.mi.globalminusscreen.picker.business.search.anim

interface SearchLayoutMoveAnimListener {
    fun onMoveStart()
    fun onMoveEnd()
}
