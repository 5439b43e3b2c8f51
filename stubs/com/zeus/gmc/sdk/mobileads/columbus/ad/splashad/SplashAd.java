// Stand-in for the Columbus ad SDK's public splash ad: loads through the SDK's SplashAdRenderer (same
// constructor) and shows it in ColumbusAppOpenActivity, which takes the loaded renderer from AdHolder.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SplashAd {
    private final SplashAdRenderer renderer;

    public SplashAd(Context context, String tagId, SplashAdListener listener, long timeoutMillis) {
        renderer = new SplashAdRenderer(context, tagId, listener, timeoutMillis);
    }

    public void load() {
        renderer.load();
    }

    public void show(Activity activity) {
        activity.startActivity(new Intent(activity, ColumbusAppOpenActivity.class));
    }

    public void destroy() {
        renderer.destroy();
    }
}
