/*
 * Decides whether a package can be launched for a given user. The app must be enabled, including
 * disabled-until-used, and at least one of its launcher activities must be launchable. On Android
 * S and above, an activity passes if its manifest enabled flag is set, or if both its component
 * setting and LauncherApps report it enabled. Below S, only LauncherApps is asked.
 */
@file:JvmName("LauncherAppsUtils")

package io.branch.search.internal.util

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Build
import android.os.UserHandle

/**
 * If the package has no launcher activities, `any` returns false.
 */
internal fun LauncherApps.hasEnabledActivity(packageName: String, pm: PackageManager, user: UserHandle): Boolean =
    getActivityList(packageName, user).any { isActivityLaunchable(it, pm, user) }

// a component counts as enabled in either of these two states
private fun isComponentEnabled(manager: PackageManager, componentName: ComponentName): Boolean =
    listOf(
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    )
        .contains(manager.getComponentEnabledSetting(componentName))

/**
 * Uses S-level APIs, so it must only be reached behind the SDK check in isActivityLaunchable.
 */
@TargetApi(Build.VERSION_CODES.S)
internal fun LauncherActivityInfo.isInfoEnabled(launcherApps: LauncherApps, pm: PackageManager, user: UserHandle) =
    isComponentEnabled(pm, componentName) && launcherApps.isActivityEnabled(componentName, user)

// apps disabled until used still count as enabled
internal fun isAppEnabled(pm: PackageManager, info: ApplicationInfo, packageName: String) =
    info.enabled || pm.getApplicationEnabledSetting(packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED

internal fun LauncherApps.isActivityLaunchable(info: LauncherActivityInfo, pm: PackageManager, user: UserHandle) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        /**
         * The manifest flag is checked first, so the PackageManager and LauncherApps queries run
         * only when it is false.
         */
        info.activityInfo.isEnabled || info.isInfoEnabled(this, pm, user)
    else
        isActivityEnabled(info.componentName, user)

/**
 * The && short-circuits, so the activity list is queried only for apps that are already enabled.
 */
internal fun isPackageLaunchable(launcherApps: LauncherApps, pm: PackageManager, info: ApplicationInfo, packageName: String, user: UserHandle): Boolean =
    isAppEnabled(pm, info, packageName) && launcherApps.hasEnabledActivity(packageName, pm, user)
