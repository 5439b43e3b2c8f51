package com.mi.globalminusscreen.service.track

class DauTypeList : ArrayList<ActivityStateListener>() {
    /**
     * Every DauTypeList builds its own listener objects, so two instances never share listeners.
     * contains() and remove() depend on the listeners' equals.
     */
    init {
        add(DauActivityListener())
        add(ReferrerTrackingPickerListener())
    }

    override fun contains(element: ActivityStateListener): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ActivityStateListener): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ActivityStateListener): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ActivityStateListener): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ActivityStateListener {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
