/*
 * Reacts to an incoming broadcast: it logs the action of every intent it receives. It acts further
 * only when the action is android.provision.action.PROVISION_COMPLETE, compared ignoring case. In
 * that case it runs MergedUtils.checkFullyManaged with the tag "receiver", then resets
 * AdEventAdapter and starts it with the source "from_provision_complete".
 */
package com.mi.globalminusscreen.utils.aer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;

import app.kotlin.reflect.MergedUtils;

import app.icon2.AdEventAdapter;

public class ProvisionCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = "Provision-Receiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/utils/aer/ProvisionCompleteReceiver", "onReceive");
        MethodRecorder.i(15489);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/utils/aer/ProvisionCompleteReceiver", "onReceive");
        // A null intent is logged as "intent null", so the log line never calls getAction on null.
        Logger2.info(TAG, "onReceive.." + (intent == null ? "intent null" : intent.getAction()));
        // The null check must come first; a null action only makes equalsIgnoreCase return false.
        if (intent != null && "android.provision.action.PROVISION_COMPLETE".equalsIgnoreCase(intent.getAction())) {
            MergedUtils.checkFullyManaged(context, "receiver");
            AdEventAdapter.reset();
            AdEventAdapter.start(context, "from_provision_complete", false);
        }
        // This runs on both the matching and non-matching paths, after the branch.
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/aer/ProvisionCompleteReceiver", "onReceive");
        MethodRecorder.o(15489);
    }
}
