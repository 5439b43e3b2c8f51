/*
 * A function object that builds a fresh SettingsStore from the held context and config on every
 * invoke.
 */
package io.branch.search.sesame_lite

import android.content.Context
import sesamecore.SesameConfig
import sesamecore.SettingsStore

internal class SettingsStoreFactory(private val context: Context, private val config: SesameConfig) : () -> SettingsStore {
    override fun invoke(): SettingsStore = SettingsStore(context, config)
}
