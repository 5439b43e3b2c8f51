package com.mi.globalminusscreen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.globalminusscreen.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The result trampoline (ActivityResultBridge): starts the wrapped intent for a result and relays it, tagged, by local broadcast. */
@RunWith(AppTestRunner.class)
public class BridgeActivityTest {

    @Test
    public void startsTheWrappedIntentAndRelaysItsResult() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> relayed = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                relayed.add(intent);
            }
        }, new IntentFilter("com.mi.globalminusscreen.activity.result"));

        Intent inner = new Intent(Intent.ACTION_PICK);
        Bundle data = new Bundle();
        data.putParcelable("intent", inner);
        data.putInt("requestCode", 7);
        Intent intent = new Intent(context, BridgeActivity.class).putExtra("data", data).putExtra("key_create_timestamp", 42L);
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, forResult.intent.getAction());
        assertEquals(7, forResult.requestCode);

        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent("picked"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent result = relayed.get(0);
        assertEquals(42L, result.getLongExtra("key_create_timestamp", 0));
        assertEquals(Activity.RESULT_OK, result.getIntExtra("resultCode", 0));
        assertEquals(7, result.getIntExtra("requestCode", 0));
    }
}
