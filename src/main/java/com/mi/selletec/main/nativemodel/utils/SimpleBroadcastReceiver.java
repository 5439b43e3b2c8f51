/*
 * Wraps one callback in a broadcast receiver. register builds an intent filter from the given
 * actions and an optional data scheme, then registers this receiver with the context, and each
 * matching broadcast's intent is passed to the callback. The caller must unregister it.
 */
package com.mi.selletec.main.nativemodel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.function.Consumer;

public class SimpleBroadcastReceiver extends BroadcastReceiver {
  public final Consumer callback;

  public SimpleBroadcastReceiver(Consumer callback) {
    this.callback = callback;
  }

  public final void register(Context context, String dataScheme, String... actions) {
    IntentFilter filter = new IntentFilter();
    for (String action : actions) {
      filter.addAction(action);
    }
    // A null or empty scheme adds no scheme, so the filter then matches on action alone.
    if (!TextUtils.isEmpty(dataScheme)) {
      filter.addDataScheme(dataScheme);
    }
    // From Android 13 (TIRAMISU) on, the exported flag is passed explicitly so the receiver also
    // gets broadcasts sent from outside the app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
    } else {
      context.registerReceiver(this, filter);
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    callback.accept(intent);
  }
}
