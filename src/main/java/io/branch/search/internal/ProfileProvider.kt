package io.branch.search.internal

import android.content.Context
import android.content.pm.LauncherApps
import android.os.UserHandle
import android.os.UserManager

/** Providing a quick way to create a profile source object for profile operations. */
internal object ProfileProvider {

    /** Create a profile source. */
    @JvmStatic
    fun create(context: Context): ProfileSource = ProfileSource(context)

    /** Provides access to the device's user profiles. */
    class ProfileSource(context: Context) {
        // Both services are looked up once per ProfileSource. A null from getSystemService fails
        // here, because the properties are non-null.
        private val launcherApps: LauncherApps = context.getSystemService(LauncherApps::class.java)
        private val userManager: UserManager = context.getSystemService(UserManager::class.java)

        /** Fetch the list of all profiles available on the device. */
        fun getProfiles(): List<UserHandle> {
            // Returns the profiles that LauncherApps exposes to this app, as a fresh query on each
            // call.
            return launcherApps.profiles
        }
    }
}
