/*
 * Records every activity lifecycle callback of the application in an ordered map and renders it as
 * a text trace of the path through the activities. init registers callbacks that each pass the
 * activity class name and a callback label to insert. insert numbers each call and groups
 * consecutive callbacks of one class under a single key. toTrace then walks the map in insertion
 * order. The one shared instance holds the map, the counter and the last key.
 */
package com.miui.ixnefen.record;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.widget.RecorderUtils;

/**
 * it can collect activities lifecycle callback message between activities.
 * make track link and replay the scene.
 */
public class LifeCyclePathCollect {
    private static final LifeCyclePathCollect mInstance = new LifeCyclePathCollect();
    private final Map<String, List<String>> mLifeCycleCollect = new LinkedHashMap<>();
    private String mLastClassName = "";
    private int count = 0;

    public static LifeCyclePathCollect getInstance() {
        return mInstance;
    }

    /**
     * count advances on every call, even when the callback joins the previous entry, so keys skip
     * numbers. For example, A onCreate makes "1: A", A onStart (count 2) is appended to "1: A",
     * and B onCreate makes "3: B".
     */
    private void insert(String className, String callFlag) {
        String desCollect = ++count + ": " + className;
        // consecutive callbacks of the same activity are collected under one entry.
        if (!TextUtils.isEmpty(mLastClassName) && TextUtils.equals(mLastClassName.split(":")[1], desCollect.split(":")[1])) {
            List<String> stringList = mLifeCycleCollect.get(mLastClassName);
            if (stringList == null) {
                stringList = new LinkedList<>();
                mLifeCycleCollect.put(desCollect, stringList);
            }
            stringList.add(callFlag);
        } else {
            List<String> stringList = new LinkedList<>();
            mLifeCycleCollect.put(desCollect, stringList);
            stringList.add(callFlag);
            mLastClassName = desCollect;
        }
    }

    /**
     * Each call registers another callback set, so calling it twice records every callback twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                insert(activity.getClass().getName(), "onCreate");
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                insert(activity.getClass().getName(), "onStart");
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                insert(activity.getClass().getName(), "onResume");
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                insert(activity.getClass().getName(), "onPause");
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                insert(activity.getClass().getName(), "onStop");
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                insert(activity.getClass().getName(), "onSaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                insert(activity.getClass().getName(), "onDestroy");
            }
        });
    }

    public String toTrace() {
        if (mLifeCycleCollect.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : mLifeCycleCollect.entrySet()) {
            String activityName = entry.getKey();
            List<String> callBacks = entry.getValue();
            builder.append(activityName);
            builder.append(" (");
            // Appends every callback but the final one, each followed by "->", and then whatever
            // getFromEnd(1, callBacks) returns. This gives lines such as "1: A (onCreate->onStart)
            // -->".
            for (int i = 0; i < callBacks.size() - 1; i++) {
                builder.append(callBacks.get(i));
                builder.append("->");
            }
            builder.append((String) RecorderUtils.getFromEnd(1, callBacks));
            builder.append(") -->\n");
        }

        return builder.toString();
    }
}
