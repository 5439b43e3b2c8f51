/*
 * Filters widget ids in an int stream by asking WidgetUtils.getWidgetSource for each id, which
 * also refreshes the shared source map; the constructor's type picks the rule.
 */
package app.picker4;

import android.text.TextUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.IntPredicate;

public final class WidgetSourceFilter implements IntPredicate {
    public final int disk;

    public WidgetSourceFilter(int type) {
        this.disk = type;
    }

    @Override
    public final boolean test(int id) {
        // Type 0 keeps ids with any known source; any other type keeps only "Ixbeno" ids.
        switch (this.disk) {
            case 0:
                MethodRecorder.i(16360);
                // An id found in both stores or in neither comes back as "None" and is dropped; an
                // id found only in the launcher database gives "Launcher" and is kept.
                boolean notNone = !TextUtils.equals(WidgetUtils.getWidgetSource(id), "None");
                MethodRecorder.o(16360);
                return notNone;
            default:
                MethodRecorder.i(16361);
                boolean equals = TextUtils.equals(WidgetUtils.getWidgetSource(id), "Ixbeno");
                MethodRecorder.o(16361);
                return equals;
        }
    }
}
