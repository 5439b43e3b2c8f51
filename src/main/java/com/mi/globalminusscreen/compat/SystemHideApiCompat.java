/*
 * Reaches hidden per-user Context and PackageManager methods by reflection: receiver registration,
 * activity queries and activity launch for a given user. An int user id is turned into a
 * UserHandle by reflectively calling its int constructor; that conversion yields null on any
 * failure, and the null is passed on. The registration methods let reflection exceptions reach the
 * caller. The query methods return null, and the launch method does nothing, when the call fails.
 */
package com.mi.globalminusscreen.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import app.util4.ReflectUtil;

public class SystemHideApiCompat {
    public static void registerReceiverAsUser(Context context, BroadcastReceiver receiver, int userId, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        MethodRecorder.i(15);
        // If getUserHandle fails, null is passed on as the user argument.
        registerReceiverAsUser(context, receiver, getUserHandle(userId), filter, broadcastPermission, scheduler);
        MethodRecorder.o(15);
    }

    public static void registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        MethodRecorder.i(16);
        Class[] paramTypes = new Class[]{BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class};
        Object[] args = new Object[]{receiver, user, filter, broadcastPermission, scheduler};
        // The method is looked up as declared on Context itself. Exceptions are not caught here
        // and reach the caller through the throws clause.
        ReflectUtil.invokeDeclared(Context.class, context, "registerReceiverAsUser", paramTypes, args);
        MethodRecorder.o(16);
    }

    @Nullable
    private static UserHandle getUserHandle(int userId) {
        MethodRecorder.i(20);
        try {
            Class<?> userHandle = Class.forName("android.os.UserHandle");
            // Any failure, such as a missing constructor, returns null instead of throwing.
            UserHandle userHandle2 = (UserHandle) ReflectUtil.createNewInstance2(userHandle, new Class[]{int.class}, userId);
            MethodRecorder.o(20);
            return userHandle2;
        } catch (Throwable e) {
            MethodRecorder.o(20);
            return null;
        }
    }

    public static List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, @NonNull Intent intent, int pkgFlags, int userId) {
        MethodRecorder.i(19);
        try {
            // A failure returns null, not an empty list, so callers must check for null before
            // iterating.
            List<ResolveInfo> resolveInfos = (List<ResolveInfo>) ReflectUtil.invokeOnObject(packageManager, "queryIntentActivitiesAsUser", new Class[]{Intent.class, int.class, int.class}, intent, pkgFlags, userId);
            MethodRecorder.o(19);
            return resolveInfos;
        } catch (Throwable e) {
            MethodRecorder.o(19);
            return null;
        }
    }

    public static ResolveInfo resolveActivityAsUser(PackageManager packageManager, @NonNull Intent intent, int flags, int userId) {
        MethodRecorder.i(18);
        try {
            // Null stands for both a failed reflective call and no matching activity.
            ResolveInfo resolveInfo = (ResolveInfo) ReflectUtil.invokeOnObject(packageManager, "resolveActivityAsUser", new Class[]{Intent.class, int.class, int.class}, intent, flags, userId);
            MethodRecorder.o(18);
            return resolveInfo;
        } catch (Throwable e) {
            MethodRecorder.o(18);
            return null;
        }
    }

    public static void startActivityAsUser(Context context, @NonNull Intent intent, int userId) {
        MethodRecorder.i(17);
        try {
            // getUserHandle runs first and may give null. Any failure, including a failed launch,
            // is swallowed, so the caller cannot tell that the activity did not start.
            ReflectUtil.invokeDeclared(Context.class, context, "startActivityAsUser", new Class[]{Intent.class, UserHandle.class}, intent, getUserHandle(userId));
        } catch (Throwable ignored) {
        }
        MethodRecorder.o(17);
    }
}
