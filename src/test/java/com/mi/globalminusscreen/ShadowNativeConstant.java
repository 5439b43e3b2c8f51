package com.mi.globalminusscreen;

import com.mi.globalminusscreen.nativelib.NativeConstant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's native key library (nativekey-lib), which a device loads from the APK: the tree holds no
 * such library and the host can load none, so the class comes up without it. Its news key getter gives
 * no key (an empty one, which the app's ciphers answer with an empty result); its vault key getter gives
 * a key of the tests' own (not the library's), since without one the vault client fails before it sends
 * a request (an empty AES key), so that vault requests are sent to the local servers that tests start.
 */
@Implements(NativeConstant.class)
public class ShadowNativeConstant {

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(NativeConstant.class, "INSTANCE", ReflectionHelpers.callConstructor(NativeConstant.class));
    }

    @Implementation
    protected String getNfKs() {
        return "";
    }

    @Implementation
    protected String getBrsKs() {
        return "0123456789abcdef";
    }
}
