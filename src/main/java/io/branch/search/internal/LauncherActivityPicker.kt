package io.branch.search.internal

import android.content.pm.LauncherActivityInfo

/**
 * This class is used to select the activity using priority:
 * 1. If result is not ambiguous, return it
 * 2. else If Google Search Activity is available, return it
 * 3. Return the first one in the list
 */
object LauncherActivityPicker {
    @JvmStatic
    fun pick(activities: List<LauncherActivityInfo>): LauncherActivityInfo {
        return if (activities.size == 1) {
            activities[0]
        } else if (activities.size > 1) {
            // Package and class must both match. Otherwise the first entry wins, so list order
            // decides.
            val googleSearchActivity = activities.find {
                it.componentName.packageName == "com.google.android.googlequicksearchbox" &&
                        it.componentName.className == "com.google.android.googlequicksearchbox.SearchActivity"
            }
            return googleSearchActivity ?: activities[0]
        } else {
            // An empty list is a caller error. Check before calling or catch
            // IllegalStateException.
            throw IllegalStateException("No activities to launch")
        }
    }
}
