/*
 * Reads step data from a step repository looked up once through the service locator, and reshapes
 * it for callers. getStepDailies passes the repository's live list straight through.
 * getMamlStepDailies queries one day at a time, then converts the rows with convertToMamlDailies,
 * stamping each with the goal taken from getStepGoal. getStepGoal caches the repository's goal
 * LiveData in stepGoalLive after the first successful lookup. When the repository is missing, each
 * method logs an error and falls back to an EmptyStepGoalLive or to null entries.
 */
package app.background;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.IStepRepository;
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily;
import com.mi.globalminusscreen.service.health.steps.StepDaily;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.util4.Logger2;
import app.widget.RecorderUtils;
import di.container.ServiceLocator;

public class ExerciseViewModel extends ViewModel {
    /**
     * Filled lazily by getStepGoal; it stays null while the repository is null, so the empty
     * fallback is never cached.
     */
    public LiveData<ExerciseGoal> stepGoalLive;
    /**
     * Resolved at construction and never reassigned, so a null repository stays null for the whole
     * life of the view model.
     */
    public final IStepRepository stepRepository =
            (IStepRepository) ServiceLocator.getInstance().getService(IStepRepository.class);

    /**
     * Produces exactly one entry per input entry, in the same order. A null StepDaily becomes an
     * all-zero MamlStepDaily whose goal is also 0. Any other entry has its fields narrowed to int
     * and gets exerciseGoal's value as its goal, so exerciseGoal must be non-null.
     */
    public static ArrayList<MamlStepDaily> convertToMamlDailies(ArrayList<StepDaily> dailies, ExerciseGoal exerciseGoal) {
        ArrayList<MamlStepDaily> newRecordedList = RecorderUtils.newRecordedList(11345);
        int value = exerciseGoal.getValue();
        int size = dailies.size();
        for (int index = 0; index < size; index++) {
            StepDaily stepDaily = dailies.get(index);
            MamlStepDaily mamlStepDaily = new MamlStepDaily(0, 0, 0, 0, 0, 0);
            if (stepDaily != null) {
                mamlStepDaily.setJulianDay(stepDaily.getJulianDay());
                mamlStepDaily.setSteps(stepDaily.getSteps());
                mamlStepDaily.setConsumption((int) stepDaily.getConsumption());
                mamlStepDaily.setDistance((int) stepDaily.getDistance());
                // Divides by 60000 and rounds up, so 90000 gives 2 and any positive remainder
                // counts as a whole extra unit.
                mamlStepDaily.setDuration((int) Math.ceil(stepDaily.getDuration() / 60000.0f));
                mamlStepDaily.setGoal(value);
            }
            newRecordedList.add(mamlStepDaily);
        }
        MethodRecorder.o(11345);
        return newRecordedList;
    }

    /**
     * Returns the repository's LiveData, or a fresh EmptyStepGoalLive that never emits when the
     * repository is null.
     */
    public final LiveData<List<StepDaily>> getStepDailies(int startDay, int endDay) {
        MethodRecorder.i(11333);
        IStepRepository repository = this.stepRepository;
        if (repository == null) {
            Logger2.error("ExerciseViewModel", "getStepDailies mStepRepo is null !");
            EmptyStepGoalLive emptyStepGoalLive = new EmptyStepGoalLive();
            MethodRecorder.o(11333);
            return emptyStepGoalLive;
        }
        LiveData<List<StepDaily>> stepDailies = repository.getStepDailies(startDay, endDay);
        MethodRecorder.o(11333);
        return stepDailies;
    }

    /**
     * Issues one single-day query for each day in the half-open range [startDay, endDay). For
     * example, 100 to 107 makes seven queries and yields seven entries, one per day in order.
     */
    public final ArrayList<MamlStepDaily> getMamlStepDailies(int startDay, int endDay) {
        ArrayList<StepDaily> dailies = RecorderUtils.newRecordedList(11335);
        int nextDay;
        for (int day = startDay; day < endDay; day = nextDay) {
            nextDay = day + 1;
            MethodRecorder.i(11334);
            IStepRepository repository = this.stepRepository;
            List<StepDaily> queried;
            if (repository == null) {
                Logger2.error("ExerciseViewModel", "getStepDailiesForMaml mStepRepo is null !");
                MethodRecorder.o(11334);
                queried = null;
            } else {
                // The window [day, day + 1) covers one day; only the first returned row is kept.
                queried = repository.queryStepDailiesForMaml(day, nextDay);
                MethodRecorder.o(11334);
            }
            // a day without data is kept as a null entry
            if (queried != null && queried.size() > 0) {
                dailies.add(queried.get(0));
            } else {
                dailies.add(null);
            }
        }
        // The goal LiveData can exist before it has a value, which is why both the LiveData and
        // its value are checked below.
        LiveData<ExerciseGoal> stepGoal = getStepGoal();
        // Each loop pass adds exactly one entry, so this matches whenever endDay >= startDay.
        // Equal bounds give an empty converted list; endDay < startDay returns null.
        if (dailies.size() == endDay - startDay) {
            if (stepGoal != null && stepGoal.getValue() != null) {
                ArrayList<MamlStepDaily> convertToMamlDailies = convertToMamlDailies(dailies, stepGoal.getValue());
                MethodRecorder.o(11335);
                return convertToMamlDailies;
            }
            // When no goal value is available yet, a fallback ExerciseGoal built from -1 and 8000
            // supplies the goal for every row.
            ArrayList<MamlStepDaily> convertToMamlDailies2 = convertToMamlDailies(dailies, new ExerciseGoal(-1, 8000));
            MethodRecorder.o(11335);
            return convertToMamlDailies2;
        }
        MethodRecorder.o(11335);
        return null;
    }

    /**
     * The repository is asked only once for the goal LiveData. Later calls return the cached
     * instance, so observers share one source.
     */
    public final LiveData<ExerciseGoal> getStepGoal() {
        MethodRecorder.i(11339);
        if (this.stepGoalLive == null) {
            IStepRepository repository = this.stepRepository;
            if (repository == null) {
                Logger2.error("ExerciseViewModel", "getStepGoal mStepRepo is null !");
                // This instance is neither cached nor shared; every call with a null repository
                // creates a new one.
                EmptyStepGoalLive emptyStepGoalLive = new EmptyStepGoalLive();
                MethodRecorder.o(11339);
                return emptyStepGoalLive;
            }
            this.stepGoalLive = repository.getStepGoalLive();
        }
        LiveData<ExerciseGoal> goalLive = this.stepGoalLive;
        MethodRecorder.o(11339);
        return goalLive;
    }
}
