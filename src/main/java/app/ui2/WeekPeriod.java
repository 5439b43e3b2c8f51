/*
 * Describes the week period for a CardManager. Its tab id is 1, its maximum label count is 1, its
 * period name is "WEEK", and its time labels are the seven localized weekday names.
 */
package app.ui2;

import android.content.Context;

import app.ui2.CardManager;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WeekPeriod extends CardManager {
    
    /**
     * Shared singleton. The class has no state, so every caller gets the same fixed answers.
     */
    public static final WeekPeriod INSTANCE = new WeekPeriod();

    @Override
    public final int getTabId() {
        MethodRecorder.i(2738);
        MethodRecorder.o(2738);
        return 1;
    }

    @Override
    public final int getMaxLabels() {
        MethodRecorder.i(2739);
        MethodRecorder.o(2739);
        return 1;
    }

    @Override
    public final String getPeriodName() {
        MethodRecorder.i(2740);
        MethodRecorder.o(2740);
        return "WEEK";
    }

    @Override
    public final List<String> getTimeLabels(int size, Context context) {
        MethodRecorder.i(2745);
        List<String> names = CollectionsKt.listOf(new String[]{context.getResources().getString(R.string.monday),
                context.getResources().getString(R.string.tuesday), context.getResources().getString(R.string.wednesday),
                context.getResources().getString(R.string.thursday), context.getResources().getString(R.string.friday),
                context.getResources().getString(R.string.saturday), context.getResources().getString(R.string.sunday)});
        MethodRecorder.o(2745);
        return names;
    }
}
