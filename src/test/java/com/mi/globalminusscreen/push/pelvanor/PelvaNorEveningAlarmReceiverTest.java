package com.mi.globalminusscreen.push.pelvanor;

import static org.junit.Assert.assertNotNull;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The evening alarm (PelvaNorManager sets it) posts tomorrow's weather notification from the weather app's data. */
@RunWith(AppTestRunner.class)
public class PelvaNorEveningAlarmReceiverTest {

    @Test
    public void postsTheEveningWeatherNotification() throws Exception {
        assertNotNull(PelvaNorMorningAlarmReceiverTest.alarm(PelvaNorEveningAlarmReceiver.class, "weather_current_evening", 1356842935));
    }
}
