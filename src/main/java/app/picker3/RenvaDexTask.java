/*
 * Runs a two-stage task for a RenvaDexFragment. Type 0 hands a new type 1 task for the same
 * fragment to TaskExecutor.execute. Any nonzero type walks the fragment's tempItemList and builds
 * a bundle for each item. It then either sends a picker_stack_edit_delete event or, when the
 * privacy flow is needed, only logs, and finally gives the fragment a fresh empty list.
 */
package app.picker3;

import android.os.Bundle;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.AppUtils;
import app.util4.TaskExecutor;
import logging.Logger;

public final class RenvaDexTask implements Runnable {
    public final int type;
    public final RenvaDexFragment fragment;

    public RenvaDexTask(RenvaDexFragment renvaDexFragment, int i) {
        this.type = i;
        this.fragment = renvaDexFragment;
    }

    @Override
    public final void run() {
        int i = this.type;
        RenvaDexFragment renvaDexFragment;
        // Recorder number, 8643 for the reporting path; the type 0 path changes it to 8644 before
        // use.
        int i2 = 8643;
        if (i != 0) {
            // Report a delete event for every removed item, then reset the list.
            MethodRecorder.i(i2);
            renvaDexFragment = this.fragment;
            Iterator it = renvaDexFragment.tempItemList.iterator();
            while (it.hasNext()) {
                ItemInfo itemInfo = (ItemInfo) it.next();
                MethodRecorder.i(17401);
                Bundle bundle = TrackReporter.buildItemBundle(itemInfo);
                MethodRecorder.i(14148);
                String str;
                // While the privacy flow is needed, each item only logs and no event is sent, but
                // the list is still reset afterwards.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    str = "CommonTracker";
                    Logger.debug(str, "trackRenvaDexDelete return ");
                    MethodRecorder.o(14148);
                } else {
                    AppUtils.trackEvent(14148, "picker_stack_edit_delete", bundle);
                }
                MethodRecorder.o(17401);
            }
            // The field is replaced rather than cleared, so any other reference to the old list
            // keeps its items.
            renvaDexFragment.tempItemList = new ArrayList();
            MethodRecorder.o(i2);
        } else {
            i2 = 8644;
            MethodRecorder.i(i2);
            // Reporting runs as a separate type 1 task handed to the executor, not inline on the
            // thread that ran this type 0 task.
            TaskExecutor.execute(new RenvaDexTask(this.fragment, 1));
            MethodRecorder.o(i2);
        }
    }
}
