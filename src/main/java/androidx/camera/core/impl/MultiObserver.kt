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
class MultiObserver(@JvmField val target: Any?, @JvmField val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            6 -> PickerActivity.updateDragOffset(target as PickerActivity<*>, value as Int?)
            9 -> (target as BaseDetailFragment).pendingGoal = (value as ExerciseGoal?)?.value
        }
    }
}
