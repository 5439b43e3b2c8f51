/*
 * Observer that caches the latest ExerciseGoal, replacing null with ExerciseGoal.empty(), and
 * posts it to a MediatorLiveData unless it is the empty goal.
 */
package app.health.detail;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ExerciseGoalObserver implements Observer {
    public final MediatorLiveData liveData;

    public ExerciseGoal goal;

    public ExerciseGoalObserver(MediatorLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onChanged(Object obj) {
        ExerciseGoal newGoal = (ExerciseGoal) obj;
        MethodRecorder.i(11177);
        MediatorLiveData target = this.liveData;
        if (newGoal == null) {
            newGoal = ExerciseGoal.empty();
        }

        this.goal = newGoal;
        // This is a reference comparison with the result of empty(), not equals().
        if (newGoal != ExerciseGoal.empty()) {
            target.postValue(newGoal);
        }

        MethodRecorder.o(11177);
    }
}
