/*
 * Builds a list of activity-track listeners that each new instance fills with a freshly
 * constructed DauActivityTracker and ReferrerTrackingPickerListener, in that order; the overrides
 * only forward to ArrayList.
 */
package com.mi.globalminusscreen.service.track

class DauTypeList : ArrayList<ActivityTrackListener>() {
    init {
        // Listeners are created per list instance, so two DauTypeList objects never share a
        // listener object.
        add(DauActivityTracker())
        add(ReferrerTrackingPickerListener())
    }

    override fun contains(element: ActivityTrackListener): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ActivityTrackListener): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ActivityTrackListener): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ActivityTrackListener): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ActivityTrackListener {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
