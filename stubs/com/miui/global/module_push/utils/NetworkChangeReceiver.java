// Stand-in for the maker's push module's connectivity receiver, written from its caller (PushManager.registerNetworkReceiver, which registers it for CONNECTIVITY_ACTION): push delivers nothing by itself on this host, so a network change starts no push work.
package com.miui.global.module_push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
