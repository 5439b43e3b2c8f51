package p.haeg.adapters;

import static org.junit.Assert.assertSame;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.mi.globalminusscreen.AppTestRunner;

/** The Mintegral interstitial video handler's wrapper reports the SDK's callbacks to its ad network. */
@RunWith(AppTestRunner.class)
public class InterstitialVideoWrapperTest {

    @Test
    public void aShownAdHandsTheVideoHandlerToThePlayerLookup() throws Exception {
        MBInterstitialVideoHandler handler = new MBInterstitialVideoHandler();
        InterstitialVideoWrapper wrapper = new InterstitialVideoWrapper(new MediationParams(AdSdk.MAX, handler, null, null,
                AdFormat.INTERSTITIAL, null, null, null, null, null));
        MBridgeIds ids = new MBridgeIds("placement", "unit");
        wrapper.internalVideoListener.onLoadSuccess(ids);
        LinkedBlockingQueue<Object> playerData = new LinkedBlockingQueue<>();
        wrapper.actionQueue.subscribe(AdEvent2.ON_AD_PLAYER_DATA_READY, (Function1<Object, Unit>) data -> {
            playerData.add(data);
            return Unit.INSTANCE;
        });

        wrapper.internalVideoListener.onAdShow(ids);

        try {
            assertSame(handler, playerData.poll(10, TimeUnit.SECONDS));
        } finally {
            wrapper.release();
        }
    }
}
