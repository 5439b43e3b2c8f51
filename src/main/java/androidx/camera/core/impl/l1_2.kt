package androidx.camera.core.impl

import androidx.lifecycle.Observer
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal

/**
 * A LiveData observer chosen by kind: 6 moves a picker page by the shared drag offset
 * (PickerActivity's slide observer), 9 keeps the newest step goal for the goal picker
 * (BaseDetailFragment, applied when the picker shows).
 */
class l1_2(@JvmField val a: Any?, @JvmField val b: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (b) {
            6 -> PickerActivity.updateDragOffset(a as PickerActivity<*>, value as Int?)
            9 -> (a as BaseDetailFragment).pendingGoal = (value as ExerciseGoal?)?.value
        }
    }
}
