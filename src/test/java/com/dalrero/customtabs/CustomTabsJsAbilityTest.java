package com.dalrero.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.dalrero.instantweb.webview.InstantWebJsBridgeApi;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A caller's bundle names a registered object and one of its methods: only the methods the object
 * exposes to JavaScript run, as on the page's window.
 */
@RunWith(AppTestRunner.class)
public class CustomTabsJsAbilityTest {

    @After
    public void tearDown() {
        CustomTabsJsAbility.get().clearCache("api");
    }

    private static Bundle call(String method) {
        Bundle bundle = new Bundle();
        bundle.putString(CustomTabsConstant.JS_NAME, "api");
        bundle.putString(CustomTabsConstant.JS_METHOD_NAME, method);
        return CustomTabsJsAbility.get().invoke(bundle);
    }

    @Test
    public void onlyJavascriptInterfaceMethodsRun() {
        CustomTabsJsAbility.get().getJsObject(new InstantWebJsBridgeApi(new InstantWebJsBridgeApi.Callback() {
            public void onPageLoaded(long perfCostTime) {}
            public void onFcp(long perfCostTime) {}
            public void onLcp(long perfCostTime) {}
            public boolean isHitHtmlCache() { return false; }
            public boolean isHitWebCache() { return false; }
            public String getWebCacheHitRate() { return "50%"; }
        }), "api");

        assertEquals("50%", call("getWebCacheHitRate").getSerializable(CustomTabsConstant.RESULT));
        assertFalse(call("hashCode").containsKey(CustomTabsConstant.RESULT));
    }
}
