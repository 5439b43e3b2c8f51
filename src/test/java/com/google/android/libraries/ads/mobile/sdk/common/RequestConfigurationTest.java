package com.google.android.libraries.ads.mobile.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mi.globalminusscreen.AppTestRunner;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The test devices of a request configuration are the ones the publisher gives (AdmobAdapterConfiguration
 * sets the hashes of its test list): none by default, and a new list replaces the earlier one.
 */
@RunWith(AppTestRunner.class)
public class RequestConfigurationTest {

    @Test
    public void testDevicesAreOnlyThoseGiven() {
        assertTrue(new RequestConfiguration.Builder().build().getTestDeviceIds().isEmpty());
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList("A1"))
                .setTestDeviceIds(Collections.singletonList("B2"))
                .build();
        assertEquals(Collections.singletonList("B2"), configuration.getTestDeviceIds());
    }
}
