/*
 * Search result entry for an installed app. Its constructor overloads all funnel into the
 * ten-argument one, which defaults a missing icon to null, a null user to the calling process's
 * user and the update count to 0. loadIcon sends the component and update count to
 * PackageHelper.startIntentAsUser. open starts the app with LauncherApps when the entry belongs to
 * another user profile, and with a normal intent otherwise.
 */
package com.mi.selletec.common.bean;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import androidx.annotation.Nullable;

import app.finder.core.PackageHelper;

public class AppEntity extends FinderEntity {

    /**
     * Extra key under which loadIcon passes updateCount to the helper.
     */
    public static final String EXTRA_APP_UPDATE_COUNT = "update_count";

    public AppEntity(final int _id,
                     String packageName,
                     final CharSequence title,
                     CharSequence description,
                     final int type,
                     final int adState,
                     ComponentName componentName) {
        this(_id, packageName, title, description, type, adState, null, componentName);
    }

    public AppEntity(final int _id,
                     String packageName,
                     final CharSequence title,
                     CharSequence description,
                     final int type,
                     final int adState,
                     Drawable iconDrawable,
                     ComponentName componentName) {
        this(_id, packageName, title, description, type, adState, iconDrawable, componentName, null);
    }

    public AppEntity(final int _id,
                     String packageName,
                     final CharSequence title,
                     CharSequence description,
                     final int type,
                     final int adState,
                     ComponentName componentName,
                     UserHandle user) {
        this(_id, packageName, title, description, type, adState, null, componentName, user);
    }

    public AppEntity(final int _id,
                     String packageName,
                     final CharSequence title,
                     CharSequence description,
                     final int type,
                     final int adState,
                     Drawable iconDrawable,
                     ComponentName componentName,
                     @Nullable UserHandle user) {
        this(_id, packageName, title, description, type, adState, iconDrawable, componentName, user, 0);
    }


    public AppEntity(final int _id,
                     String packageName,
                     final CharSequence title,
                     CharSequence description,
                     final int type,
                     final int adState,
                     Drawable iconDrawable,
                     ComponentName componentName,
                     @Nullable UserHandle user,
                     int updateCount) {
        super(_id, packageName, title, description, type, adState, componentName);
        mIconDrawable = iconDrawable;
        // Replacing null here means mUser is non-null right after construction; it is not final,
        // though, so later code can still change it.
        mUser = user == null ? Process.myUserHandle() : user;
        this.updateCount = updateCount;
    }

    /**
     * Set only through the constructor and null in every overload that takes no Drawable.
     */
    public final Drawable mIconDrawable;
    public UserHandle mUser;
    /**
     * The = 0 initializer runs after super(...) and before the constructor body, so the value
     * passed to the constructor always wins.
     */
    private int updateCount = 0;

    @Override
    public void loadIcon(PackageHelper packageHelper) {
        // Entries built without a ComponentName, such as those that only know a package, never
        // reach the helper.
        if (packageHelper == null || componentName == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setPackage(componentName.getPackageName());
        intent.putExtra(EXTRA_APP_UPDATE_COUNT, updateCount);
        // A null title is sent as "", so the helper never gets a null label.
        packageHelper.startIntentAsUser(packageName, intent, title != null ? title.toString() : "", mUser);
    }

    @Override
    public void open(Context context) {
        try {
            // For a different profile a plain startActivity would run in the caller's own user, so
            // LauncherApps launches the main activity in mUser instead.
            if (mUser != null && !mUser.equals(android.os.Process.myUserHandle())) {
                LauncherApps apps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                apps.startMainActivity(componentName, mUser, null, null);
            } else {
                PackageManager pm = context.getPackageManager();
                Intent intent;
                if (componentName == null) {
                    // May return null when the package has no launcher activity, which is why the
                    // null check below skips the launch.
                    intent = pm.getLaunchIntentForPackage(packageName);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setComponent(componentName);
                }
                if (intent != null) {
                    // NEW_TASK lets a non-Activity context, such as an application context, start
                    // the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing activity or a refused profile launch, is only
            // printed; the caller gets no result or exception.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AppEntity{" +
                super.toString() +
                '}';
    }
}
