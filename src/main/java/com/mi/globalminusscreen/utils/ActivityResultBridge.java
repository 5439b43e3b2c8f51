/*
 * Lets code that is not an Activity receive an activity result. startBridgeActivity registers this
 * receiver on the app's LocalBroadcastManager, keeps the TaggedDelegate, and launches
 * BridgeActivity in a new, cleared task with the target intent, request code 1000 and this
 * bridge's creation timestamp. BridgeActivity broadcasts that timestamp back from onActivityResult
 * and again from onDestroy. onReceive acts only on a matching timestamp: it re-adds the delegate's
 * pending widgets, clears its bind flag, then drops the listener and unregisters.
 * startBridgeActivity must therefore run before any broadcast can be handled.
 */
package com.mi.globalminusscreen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import widget.AppWidgetDelegate;

import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.LinkedList;

import app.util4.Logger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import wrapper.TaggedDelegate;

public class ActivityResultBridge extends BroadcastReceiver {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set once per bridge and echoed back under key_create_timestamp; it is how onReceive tells
     * its own broadcasts from those of other bridges.
     */
    public final long createTimestamp;
    public final LocalBroadcastManager broadcastManager;
    public final IntentFilter intentFilter;
    public TaggedDelegate listener;

    public ActivityResultBridge(Context context) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.intentFilter = new IntentFilter();
        // BridgeActivity sends this same action for both the result broadcast and the onDestroy
        // broadcast.
        this.intentFilter.addAction("com.mi.globalminusscreen.activity.result");
        this.createTimestamp = System.currentTimeMillis();
    }

    public final void startBridgeActivity(Context context, Intent intent, TaggedDelegate listener) {
        MethodRecorder.i(15801);
        MethodRecorder.i(15802);
        // Registration comes before the launch, and it is undone only in onReceive when a
        // broadcast carrying this bridge's timestamp arrives.
        this.broadcastManager.registerReceiver(this, this.intentFilter);
        this.listener = listener;
        Intent data = new Intent(context, BridgeActivity.class);
        data.putExtra("cancelOnStop", false);
        data.putExtra("key_create_timestamp", this.createTimestamp);
        // Uses the layout BridgeActivity.onCreate unpacks: the target under "intent", the request
        // code under "requestCode", and "options" passed straight to startActivityForResult.
        Bundle opt = new Bundle();
        opt.putParcelable("intent", intent);
        opt.putInt("requestCode", 1000);
        opt.putBundle("options", (Bundle) null);
        data.putExtra("data", opt);
        MethodRecorder.i(366);
        try {
            // NEW_TASK is required when the context is not an Activity. CLEAR_TASK clears whatever
            // task the bridge activity is started into.
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(data);
        } catch (Exception e) {
            // A failed launch is only logged
            Logger2.logException("d", "startActivityNewClearTask", e);
        }
        MethodRecorder.o(366);
        MethodRecorder.o(15802);
        MethodRecorder.o(15801);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/utils/ActivityResultBridge", "onReceive");
        MethodRecorder.i(15800);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/utils/ActivityResultBridge", "onReceive");
        // Both of BridgeActivity's broadcasts carry the timestamp extra, so extras are non-null
        // for both. Whichever matching broadcast arrives first runs this block.
        if (intent.getExtras() != null && intent.getLongExtra("key_create_timestamp", 0L) == this.createTimestamp) {
            TaggedDelegate listener = this.listener;
            MethodRecorder.i(17312);
            // Re-add the items that were waiting for the activity result
            AppWidgetDelegate delegate = (AppWidgetDelegate) listener.delegate;
            // Copying and then clearing lets addAppWidget change pendingWidgets without disturbing
            // this loop.
            LinkedList<AppWidgetItemInfo> items = new LinkedList<>(delegate.pendingWidgets);
            delegate.pendingWidgets.clear();
            for (AppWidgetItemInfo info : items) {
                delegate.addAppWidget(info);
            }
            // Cleared only after every pending item has been handed back to addAppWidget.
            delegate.bindRequestPending = false;
            MethodRecorder.o(17312);
        }
        // An intent without the extra reads as 0, which never equals a currentTimeMillis value.
        // After this unregisters, later broadcasts from the same bridge activity are not handled
        // here.
        if (intent.getLongExtra("key_create_timestamp", 0L) == this.createTimestamp) {
            MethodRecorder.i(15803);
            // Clearing the listener releases the delegate reference the bridge held while waiting.
            this.listener = null;
            this.broadcastManager.unregisterReceiver(this);
            MethodRecorder.o(15803);
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/ActivityResultBridge", "onReceive");
        MethodRecorder.o(15800);
    }
}
