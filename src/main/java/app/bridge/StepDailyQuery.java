/*
 * Function1 that, given a SQLiteConnection, reads per-day step totals from step_detail for a
 * julianDay range and returns them as a list of StepDaily.
 */
package app.bridge;

import com.mi.globalminusscreen.service.health.steps.StepDaily;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class StepDailyQuery implements Function1 {
    public final int $r8$classId;
    public final int f$0;
    public final int f$1;

    /**
     * The class id is the last argument, not the first: StepDailyQuery(100, 103, 0) sets f$0=100,
     * f$1=103 and $r8$classId=0.
     */
    public /* synthetic */ StepDailyQuery(int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = i;
        this.f$1 = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches run the same query and mapping, so the class id does not change the
        // result.
        switch (this.$r8$classId) {
            case 0:
                int i = this.f$0;
                int i2 = this.f$1;
                // The range is half-open, [f$0, f$1). With 100 and 103 it returns days 100, 101
                // and 102 in ascending order, and only days that have rows, so gaps are skipped
                // and an empty range gives an empty list.
                SQLiteStatement compileStatement = ((SQLiteConnection) obj).prepare("SELECT julianDay, SUM(steps) as steps, SUM(distance) as distance, SUM(consumption) as consumption, SUM(endTime - beginTime) as duration  FROM step_detail WHERE julianDay >= ? AND julianDay < ? GROUP BY julianDay ORDER BY julianDay ASC");
                try {
                    compileStatement.bindLong(1, i);
                    compileStatement.bindLong(2, i2);
                    ArrayList arrayList = new ArrayList();
                    while (compileStatement.step()) {
                        // Columns map as follows: julianDay and summed steps are narrowed to int,
                        // distance and consumption become float, and duration, the summed endTime
                        // - beginTime, stays long.
                        arrayList.add(new StepDaily((int) compileStatement.getLong(0), (int) compileStatement.getLong(1), (float) compileStatement.getDouble(2), (float) compileStatement.getDouble(3), compileStatement.getLong(4)));
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the statement even when binding or stepping
                    // throws.
                    compileStatement.close();
                }
            default:
                int i3 = this.f$0;
                int i4 = this.f$1;
                SQLiteStatement compileStatement2 = ((SQLiteConnection) obj).prepare("SELECT julianDay, SUM(steps) as steps, SUM(distance) as distance, SUM(consumption) as consumption, SUM(endTime - beginTime) as duration  FROM step_detail WHERE julianDay >= ? AND julianDay < ? GROUP BY julianDay ORDER BY julianDay ASC");
                try {
                    compileStatement2.bindLong(1, i3);
                    compileStatement2.bindLong(2, i4);
                    ArrayList arrayList2 = new ArrayList();
                    while (compileStatement2.step()) {
                        arrayList2.add(new StepDaily((int) compileStatement2.getLong(0), (int) compileStatement2.getLong(1), (float) compileStatement2.getDouble(2), (float) compileStatement2.getDouble(3), compileStatement2.getLong(4)));
                    }
                    return arrayList2;
                } finally {
                    compileStatement2.close();
                }
        }
    }
}
