/*
 * Turns a list of StepDaily records into one StepTotal for a day range fixed at construction.
 * Steps are averaged over the counted days, while distance, consumption and duration are plain
 * sums. When today falls inside the range, only the days up to and including today are counted.
 * The function returns null when the summed steps are not positive.
 */
package app.background;

import com.mi.globalminusscreen.service.health.steps.StepDaily;
import com.mi.globalminusscreen.service.health.steps.StepTotal;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class StepTotalFunction implements Function1 {
    public final ExerciseViewModel exerciseViewModel;
    public final int startDay;
    public final int endDay;

    public StepTotalFunction(ExerciseViewModel exerciseViewModel, int startDay, int endDay) {
        this.exerciseViewModel = exerciseViewModel;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    @Override
    public final Object invoke(Object obj) {
        StepTotal stepTotal;
        List list = (List) obj;
        this.exerciseViewModel.getClass();
        MethodRecorder.i(11342);
        float totalDistance = 0.0f;
        long totalDuration = 0;
        float totalConsumption = 0.0f;
        int endDay = this.endDay;
        int startDay = this.startDay;
        // Defaults to the full range length; for example, 100 to 107 gives 7.
        int dayCount = endDay - startDay;
        int size = list.size();
        int totalSteps = 0;
        for (int index = 0; index < size; index++) {
            StepDaily stepDaily = (StepDaily) list.get(index);
            totalSteps += stepDaily.getSteps();
            totalDistance += stepDaily.getDistance();
            totalConsumption += stepDaily.getConsumption();
            totalDuration += stepDaily.getDuration();
        }
        int todayJulianDay = DateUtils.getTodayJulianDay();
        // when today lies in the range, only the days up to today count for the average
        if (todayJulianDay >= startDay && todayJulianDay < endDay) {
            // Example: with range 100 to 107 and today 103, dayCount becomes 4, so 700 steps
            // average to 175 instead of 100.
            dayCount = (todayJulianDay - startDay) + 1;
        }
        MethodRecorder.i(11343);
        if (totalSteps > 0) {
            // The average uses integer division and truncates, for example 1000 / 3 = 333.
            stepTotal = new StepTotal(totalSteps / dayCount, totalDistance, totalConsumption, totalDuration);
            MethodRecorder.o(11343);
        } else {
            MethodRecorder.o(11343);
            stepTotal = null;
        }
        MethodRecorder.o(11342);
        return stepTotal;
    }
}
