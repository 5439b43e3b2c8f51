package com.mi.globalminusscreen.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network2.NetworkMonitor;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdAdLoadCallback;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardDataManager;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The minus-one screen's ads: with privacy agreed and online, the screen that MainActivity opens starts the ad SDKs on
 * a worker (the Columbus SDK with the stand-in credentials). The SDKs' start goes on to the mediation, whose start stops
 * here (no Play services), so the ads keep waiting for it, and the app stays up. A banner or a native ad that gets no ad
 * is asked for once more, then answered.
 */
@RunWith(AppTestRunner.class)
public class MinusAdManagerTest {

    @Test
    public void privacyAgreedStartsTheAdsAndTheAppStaysUp() throws Exception {
        // the start's own task (AppInitTask 6, on a worker) asks for the ads with the privacy state that it finds; it
        // has asked once it has handed the network monitor this application (its next step): only the screen asks later
        for (int i = 0; NetworkMonitor.getInstance().app != RuntimeEnvironment.getApplication(); i++) {
            assertTrue("the start's task never ran", i < 200);
            Thread.sleep(50);
        }
        // a new process has not started the ads; Robolectric keeps the class's state from the tests before
        MinusAdManager.Companion.setInitState(MinusAdManager.AdInitState.UNINITIALIZED);
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && (MinusAdManager.Companion.getInitState() == MinusAdManager.AdInitState.UNINITIALIZED
                || TaskExecutor.executor.getActiveCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(MinusAdManager.AdInitState.INITIALING, MinusAdManager.Companion.getInitState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBannerThatGetsNoAdIsAskedForOnceMoreThenAnswered() {
        MinusAdManager.AdInitState before = MinusAdManager.Companion.getInitState();
        MinusAdManager.Companion.setInitState(MinusAdManager.AdInitState.SUCCESS);
        // the recommended card's banner, asked for as its data manager asks; the SDK's stand-in answers no fill
        RcmdCardDataManager cards = new RcmdCardDataManager();
        List<Object> answers = new ArrayList<>();
        cards.adCallbacks.add(answers::add);
        BannerAdRequest2 banner = new BannerAdRequest2(null, BannerAdSize.BANNER_300_250, new RcmdAdLoadCallback(cards));
        MinusAdManager.loadAdData(banner);
        shadowOf(Looper.getMainLooper()).idle();
        MinusAdManager.Companion.setInitState(before);

        assertEquals("retry_load", banner.getMLoadWhen());
        // the card waiting for it is answered once: no ad
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void aNativeAdThatGetsNoAdIsAskedForOnceMoreThenAnswered() {
        MinusAdManager.AdInitState before = MinusAdManager.Companion.getInitState();
        MinusAdManager.Companion.setInitState(MinusAdManager.AdInitState.SUCCESS);
        // an online native ad, asked for as the widget's ad task asks; the SDK's stand-in answers no fill
        List<Object> answers = new ArrayList<>();
        MediationNativeAdRequest nativeAd = new MediationNativeAdRequest("1.386.4.9", "on_entry", 1, false, true, 1, null, answers::add);
        MinusAdManager.loadAdData(nativeAd);
        shadowOf(Looper.getMainLooper()).idle();
        MinusAdManager.Companion.setInitState(before);

        assertEquals("retry_load", nativeAd.getMLoadWhen());
        // answered once, with the (empty) cache
        assertEquals(1, answers.size());
    }
}
