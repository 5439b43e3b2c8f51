/*
 * Base for native ad list items in which every method is a default that returns null or does
 * nothing, so a subclass overrides only what its ad source supports. Callers must therefore handle
 * null titles, package names and ad objects from items that keep these defaults.
 */
package com.mi.globalminusscreen.ad;

import android.view.View;

import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class NativeAdItem extends StatefulItem {

    @Nullable
    public Object getNativeAd() {
        MethodRecorder.i(16220);
        MethodRecorder.o(16220);
        return null;
    }

    /**
     * This is the only abstract member, so each concrete item must supply an icon value.
     */
    public abstract String getIcon();

    public void setNativeAd(Object ad) {
        MethodRecorder.i(16219);
        MethodRecorder.o(16219);
    }

    public void unRegisterView() {
        MethodRecorder.i(16221);
        MethodRecorder.o(16221);
    }

    public void destroy() {
        MethodRecorder.i(16222);
        MethodRecorder.o(16222);
    }

    public String getTitle() {
        MethodRecorder.i(16223);
        MethodRecorder.o(16223);
        return null;
    }

    public String getPackageName() {
        MethodRecorder.i(16224);
        MethodRecorder.o(16224);
        return null;
    }

    // Overridden by AdItem and MediationAdItem, which hold these for their ad sources.
    @Nullable
    public Object getAdObject() {
        return null;
    }

    public String getAdTypeName() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view) {
        MethodRecorder.i(16226);
        MethodRecorder.o(16226);
    }

    public void setAdEventListener() {
        MethodRecorder.i(16227);
        MethodRecorder.o(16227);
    }

    /**
     * The no-argument overload lets a subclass install its own default listener, while this one
     * takes a listener from the caller.
     */
    public void setAdEventListener(NativeAdWrapper$AdListener adListener) {
        MethodRecorder.i(16228);
        MethodRecorder.o(16228);
    }

}
