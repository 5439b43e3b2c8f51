package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.finder3.FinderSdkManager;

/**
 * The app's own USER_UNLOCKED receiver (R8 put it in this library package): FinderSdkManager.initSdk
 * registers it through AppWrapper when the user is still locked and returns without init; once the
 * user unlocks, it runs that init.
 */
public class UserUnlockedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.USER_UNLOCKED".equals(intent.getAction())) {
            FinderSdkManager.initSdk(context.getApplicationContext());
        }
    }
}
