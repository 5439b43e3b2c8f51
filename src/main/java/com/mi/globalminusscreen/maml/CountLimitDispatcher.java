/*
 * Forwards a count-limit result to one of three owners chosen by type. Type 0 updates a
 * MamlEditSession's permission to add, type 1 a MamlEditFragment's confirm state, and any other
 * value an IconV4MainFragment. The owner is cast without a check, so it must match the type or a
 * ClassCastException is thrown.
 */
package com.mi.globalminusscreen.maml;

import android.view.View;

import com.mi.globalminusscreen.picker.iconv4.IconV4MainFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;
import app.countlimit.MultiTaskRunnable;

public final class CountLimitDispatcher implements LimitCompleteListener {
    public final int type;
    public final Object owner;

    public CountLimitDispatcher(Object obj, int type) {
        this.type = type;
        this.owner = obj;
    }

    @Override // app.countlimit.LimitCompleteListener
    public final void onCountLimitComplete(LimitResult limitResult) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(6311);
                // A null result counts as not limited, so adding stays allowed.
                boolean sessionLimited = limitResult != null && limitResult.isAllLimited();
                ((MamlEditSession) this.owner).setForbidToAdd(sessionLimited);
                MethodRecorder.o(6311);
                break;
            case 1:
                MethodRecorder.i(5634);
                // Null again counts as not limited; the flag is stored before the confirm buttons
                // are refreshed.
                boolean fragmentLimited = limitResult != null && limitResult.isAllLimited();
                MamlEditFragment mamlEditFragment = (MamlEditFragment) this.owner;
                mamlEditFragment.setConfirmDisabled(fragmentLimited);
                mamlEditFragment.refreshConfirmButtons();
                MethodRecorder.o(5634);
                break;
            default:
                MethodRecorder.i(8368);
                IconV4MainFragment iconV4MainFragment = (IconV4MainFragment) this.owner;
                View view = iconV4MainFragment.headerView;
                if (view != null) {
                    // The work is posted through the header view's message queue and dropped
                    // entirely when the header view is null.
                    view.post(new MultiTaskRunnable(9, iconV4MainFragment, limitResult));
                }
                MethodRecorder.o(8368);
                break;
        }
    }
}
