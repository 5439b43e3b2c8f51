package com.fasterxml.jackson.databind;

import android.os.Bundle;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

/** The app's shared log, bundle, preference and exception shortcuts. */
public final class LogAndPrefShortcuts {

    private LogAndPrefShortcuts() {
    }

    /** (z - x * y) / w */
    public static double a(double x, double y, double z, double w) {
        return (z - x * y) / w;
    }

    public static void A(Exception e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Logger2.error(tag, builder.toString());
    }

    public static void C(Exception e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Logger2.error(tag, builder.toString());
    }

    public static void w(StringBuilder builder, Throwable th, String tag) {
        builder.append(th.getMessage());
        Logger2.error(tag, builder.toString());
    }

    public static void D(String prefix, Object value, String tag) {
        Logger2.error(tag, prefix + value);
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle bundleOf(String key, String value, String key2, String value2) {
        Bundle bundle = bundleOf(key, value);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static RuntimeException illegalArgument(int id, String message) {
        MethodRecorder.o(id);
        return new IllegalArgumentException(message);
    }

    public static RuntimeException illegalState(int id, String message) {
        MethodRecorder.o(id);
        return new IllegalStateException(message);
    }

    public static void n(int in, int out, String tag, String message) {
        MethodRecorder.i(in);
        Logger2.debug(tag, message);
        MethodRecorder.o(out);
    }

    public static boolean x(int in, int out, String key, boolean defValue) {
        MethodRecorder.i(in);
        boolean value = PrefHelpers.getBoolean(key, defValue);
        MethodRecorder.o(out);
        return value;
    }

    public static void p(Object value, String prefix, String tag) {
        Logger2.debug(tag, prefix + value);
    }

    public static void putStringAndLogEvent(Bundle bundle, String key, String value, String eventName, Bundle eventBundle) {
        bundle.putString(key, value);
        AnalyticsTracker.getInstance().logEvent(eventBundle, eventName);
    }

    public static void s(String tag, Object value, StringBuilder builder) {
        builder.append(value);
        Logger2.debug(tag, builder.toString());
    }

    public static void t(String prefix, Object value, String tag) {
        Logger2.debug(tag, prefix + value);
    }

    public static void u(Object a, Object b, Object c, Object d, String tag) {
        Logger2.debug(tag, "" + a + b + c + d);
    }

    public static void v(Object prefix, Object value, String tag) {
        Logger2.debug(tag, String.valueOf(prefix) + value);
    }
}
