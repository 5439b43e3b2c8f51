package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.diagnostics.CompositeInterceptor;
import app.ratecard.RateUtils;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.request.core.RequestInterceptors;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Before the remote data is ready, the app reads the values that the last activation stored;
 * the activation stores these keys as strings.
 */
@RunWith(AppTestRunner.class)
public class StoredConfigReadTest {

    private static boolean hasGzip(Iterable<?> interceptors) {
        for (Object interceptor : interceptors) {
            if (interceptor instanceof CompositeInterceptor && ((CompositeInterceptor) interceptor).getMode() == 7) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void httpClientTakesTheStoredGzipSwitch() {
        RemoteConfigManager.setLocalString("network_gzip_enable", "0");
        assertFalse(hasGzip(new RequestInterceptors().buildInterceptors()));
        RemoteConfigManager.setLocalString("network_gzip_enable", "1");
        assertTrue(hasGzip(new RequestInterceptors().buildInterceptors()));
    }

    @Test
    public void ratePopupTakesTheStoredInterval() {
        RemoteConfigManager.setLocalString("popup_show_interval", "30");
        assertEquals(TimeUnit.DAYS.toMillis(30), RateUtils.getShowInterval());
    }
}
