/*
 * Trampoline activity started by ActivityResultBridge. onCreate unpacks the "data" bundle and
 * starts the wrapped intent for a result. onActivityResult broadcasts the request code, result
 * code and returned intent, tagged with the bridge's timestamp, and then finishes. onDestroy
 * always sends a second broadcast that carries only the timestamp. That broadcast releases a
 * waiting bridge even when no result came back or the launch was abandoned.
 */
package com.mi.globalminusscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ads.Strings;

import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mi.globalminusscreen.R;

public class BridgeActivity extends BaseActivity {
    /**
     * Copied from the launch intent in onCreate and echoed in every broadcast; it is 0 if the
     * extra was absent.
     */
    public long createTimestamp;
    /**
     * Stored in onCreate, but onActivityResult reports the code it is given.
     */
    public int requestCode;

    @Override
    public final void onActivityResult(int i, int resultCode, Intent intent) {
        MethodRecorder.i(15507);
        super.onActivityResult(i, resultCode, intent);
        Logger2.info("BridgeActivity", Strings.concat(i, "requestCode = ", resultCode, " , resultCode = ", " , data = ").append(intent == null ? "null" : intent.toString()).toString());
        long timestamp = this.createTimestamp;
        MethodRecorder.i(15804);
        Intent result = new Intent("com.mi.globalminusscreen.activity.result");
        result.putExtra("key_create_timestamp", timestamp);
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", i);
        bundle.putInt("resultCode", resultCode);
        // The returned intent goes under "reintentdata"; it may be null when the started activity
        // set no data.
        bundle.putParcelable("reintentdata", intent);
        result.putExtras(bundle);
        // Local broadcasts stay inside this app's process, which is where the bridge listens.
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        MethodRecorder.o(15804);
        // finish leads to onDestroy, which sends the second, timestamp-only broadcast.
        finish();
        MethodRecorder.o(15507);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onCreate");
        MethodRecorder.i(15506);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_bridge);
        Intent intent = getIntent();
        Logger2.info("BridgeActivity", "bridge intent : " + intent.toString());
        Bundle extras = intent.getBundleExtra("data");
        // Read before the extras check, so onDestroy still has the timestamp even when the
        // activity finishes at once below.
        this.createTimestamp = intent.getLongExtra("key_create_timestamp", 0L);
        if (extras != null) {
            Intent innerIntent = (Intent) extras.getParcelable("intent");
            this.requestCode = extras.getInt("requestCode");
            Bundle options = extras.getBundle("options");
            startActivityForResult(innerIntent, this.requestCode, options);
            LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onCreate");
            MethodRecorder.o(15506);
            return;
        }
        // Without a "data" bundle nothing is started. The onDestroy broadcast that follows still
        // lets the waiting bridge unregister.
        Logger2.error("BridgeActivity", "empty extra, finish");
        finish();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onCreate");
        MethodRecorder.o(15506);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onDestroy");
        MethodRecorder.i(15508);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onDestroy");
        super.onDestroy();
        // Uses the application context because the activity itself is being torn down.
        Context applicationContext = getApplicationContext();
        long timestamp = this.createTimestamp;
        MethodRecorder.i(15805);
        // Has no extras besides the timestamp. ActivityResultBridge treats it like a result, then
        // unregisters.
        Intent cancel = new Intent("com.mi.globalminusscreen.activity.result");
        cancel.putExtra("key_create_timestamp", timestamp);
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(cancel);
        MethodRecorder.o(15805);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/utils/BridgeActivity", "onDestroy");
        MethodRecorder.o(15508);
    }
}
