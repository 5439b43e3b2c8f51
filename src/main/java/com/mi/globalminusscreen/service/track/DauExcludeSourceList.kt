/*
 * Holds two source tags, added in the constructor, that also appear in ValidSourceList; the
 * overridden members only forward to ArrayList, so lookups and removals behave exactly as in a
 * plain ArrayList.
 */
package com.mi.globalminusscreen.service.track

class DauExcludeSourceList : ArrayList<String>() {
    init {
        add("from_desktop_2*1")
        add("from_desktop_widget")
    }

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
