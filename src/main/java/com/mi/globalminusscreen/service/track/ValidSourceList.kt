/*
 * Lists twelve accepted source tags, added in the constructor, including both tags of
 * DauExcludeSourceList; the overrides only forward to ArrayList, so contains does exact,
 * case-sensitive string matching.
 */
package com.mi.globalminusscreen.service.track

// 有效的 source 列表
class ValidSourceList : ArrayList<String>() {
    init {
        add("from_b1")
        add("from_search")
        add("from_selletec")
        add("from_desktop_2*1")
        add("from_desktop_widget")
        add("from_desktop_picker")
        add("from_other_picker")
        add("from_mibrowser")
        add("from_push")
        add("from_notification")
        add("from_weather_push")
        // Insertion order fixes indexOf, so appending new tags keeps existing indices while
        // inserting earlier shifts them.
        add("from_icon")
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
