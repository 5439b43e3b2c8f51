// Stand-in for the maker's MAML utility class (the MAML library is not served): the activity start
// that the MAML TaskRunnable's kind 0 hands on, and the garbage-collection request that the picker's
// search runnable (kind 21) makes.
package com.miui.maml.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Utils {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void triggerGC() {
        Runtime.getRuntime().gc();
    }
}
