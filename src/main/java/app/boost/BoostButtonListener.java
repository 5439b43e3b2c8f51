/*
 * Handles clicks that leave a BoostActivity, choosing the exit by the action code. Action 0 queues
 * a "back" TrackReportTask on TaskExecutor, sets sourceName to "return" and calls onBackPressed.
 * Any other code queues a "btn" report, sets sourceName to "finish" and finishes the activity. In
 * both branches the report is queued before the activity is left, and paired MethodRecorder.i/o
 * calls bracket the work.
 */
package app.boost;

import android.view.View;

import com.mi.globalminusscreen.service.cleaner.BoostActivity;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;

public final class BoostButtonListener implements View.OnClickListener {
    public final int action;
    public final BoostActivity activity;

    public BoostButtonListener(BoostActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BoostActivity activity = this.activity;
        switch (action) {
            case 0:
                MethodRecorder.i(3172);
                MethodRecorder.i(14034);
                TaskExecutor.execute(new TrackReportTask("back", activity.fromName, 7));
                MethodRecorder.o(14034);
                activity.sourceName = "return";
                activity.onBackPressed();
                MethodRecorder.o(3172);
                break;
            default:
                MethodRecorder.i(3178);
                MethodRecorder.i(14034);
                TaskExecutor.execute(new TrackReportTask("btn", activity.fromName, 7));
                MethodRecorder.o(14034);
                activity.sourceName = "finish";
                activity.finish();
                MethodRecorder.o(3178);
                break;
        }
    }
}
