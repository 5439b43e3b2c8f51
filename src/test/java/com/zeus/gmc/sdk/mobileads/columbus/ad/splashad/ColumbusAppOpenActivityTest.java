package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.mi.globalminusscreen.AppTestRunner;
import com.zeus.gmc.sdk.mobileads.columbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The app-open ad screen: no ad is served here, so it shows an empty container, and the countdown's end closes it. */
@RunWith(AppTestRunner.class)
public class ColumbusAppOpenActivityTest {

    @Test
    public void showsNoAdAndClosesWhenTheCountdownEnds() {
        ColumbusAppOpenActivity activity = Robolectric.buildActivity(ColumbusAppOpenActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        assertEquals(0, container.getChildCount());

        activity.onCountDownTimerFinish();
        assertTrue(activity.isFinishing());
    }
}
