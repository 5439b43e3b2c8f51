package com.mi.globalminusscreen.maml.expand.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The theme store's MaML calls (ActionTask queries it too): a query answers the state of each product asked for. */
@RunWith(AppTestRunner.class)
public class MamlExternalProviderTest {

    private static final Uri URI = Uri.parse("content://com.mi.globalminusscreen.maml.expand.maml.external");

    private static Bundle call(String method, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        return RuntimeEnvironment.getApplication().getContentResolver().call(URI, method, null, extras);
    }

    @Before
    public void provisionedDevice() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void queryAnswersEachProduct() {
        Bundle result = call("method_query_maml", "query_info", "[{\"productId\":\"p1\"},{\"productId\":\"p2\"}]");
        String json = result.getString("result");
        assertTrue(json, json.contains("\"productId\":\"p1\"") && json.contains("\"productId\":\"p2\""));
    }

    @Test
    public void refusesMalformedCalls() {
        assertEquals("fail", call("method_query_maml", "query_info", "[{\"spanX\":2}]").getString("result"));
        assertEquals("fail", call("method_query_maml", "query_info", "not json").getString("result"));
        assertEquals("fail", call("method_add_maml", "add_info", "{\"productId\":\"p1\"}").getString("result"));
        assertEquals("fail", call("method_unknown", "query_info", "[]").getString("result"));
    }
}
