/*
 * Builds an AppPrefs from the held context and contacts config whenever the factory is called as a
 * function.
 */
package io.branch.search.sesame_lite

import android.content.Context
import app.shortcuts.AppPrefs
import app.shortcuts.ContactsSettingsConfig

/**
 * Factory class to create the settings.
 */
internal class SesameLiteSettingsFactory(
    private val context: Context,
    private val config:  ContactsSettingsConfig
) : () -> AppPrefs {
    override fun invoke(): AppPrefs {
        // Each call constructs a new AppPrefs.
        return AppPrefs(context, config)
    }
}
