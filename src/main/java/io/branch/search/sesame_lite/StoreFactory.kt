/*
 * Function object that builds a new SsmlPreferences from the held context and SettingsPackages on
 * every invoke; nothing is cached.
 */
package io.branch.search.sesame_lite

import android.content.Context
import app.search11.SettingsPackages
import app.search11.SsmlPreferences

internal class StoreFactory(
    private val context: Context,
    private val config: SettingsPackages
) : () -> SsmlPreferences {

    override operator fun invoke(): SsmlPreferences {
        return SsmlPreferences(
            context = context,
            pkgs = config
        )
    }
}
