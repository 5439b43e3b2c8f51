package com.bytedance.sdk.openadsdk.component.reward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the list factory that the Pangle SDK's merged helper a_2 holds, as the mediation
 * SDK's NativeAdLoader calls it: a new, empty, synchronized list (the loader iterates its ad
 * pools inside synchronized (pool) blocks).
 */
public final class a_2 {
    private a_2() {
    }

    public static <T> List<T> a() {
        return Collections.synchronizedList(new ArrayList<T>());
    }
}
