/*
 * Works out which installed apps handle the system settings screen and a contact view, and writes
 * their package names into the shared AppContext. load asks the PackageManager twice and takes the
 * first default-matching activity each time. When nothing matches, it keeps the value already
 * stored. Any exception is logged as a warning and stops the lookups without undoing earlier
 * writes.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.Settings

import app.contacts.AppContext
import app.search11.RankerHolder

import io.branch.search.sesame_lite.SesameLiteLogger.Level

/**
 * Looks up the package names of the settings and contacts apps.
 */
class PkgsLoader(
    private val pkgs: AppContext
) {

    /**
     * Stores the found package names in [pkgs], keeping the previous values where nothing was found.
     */
    fun load() {
        // The settings result is written before the contacts query runs, so a failure in the
        // second lookup still leaves the new settings package in place.
        runCatching {
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug("SSML-Pkgs", "Starting pkgs: SETTINGS=${pkgs.settingsPackage}, CONTACTS=${pkgs.contactsPackage}")
                }
            }
            // query Android package manager
            val settingsApp = pkgs.context.packageManager.queryIntentActivities(
                Intent(Settings.ACTION_SETTINGS),
                PackageManager.MATCH_DEFAULT_ONLY
            ).firstOrNull()?.activityInfo?.packageName

            // The elvis fallback keeps the earlier package name when no activity resolves.
            pkgs.settingsPackage = settingsApp ?: pkgs.settingsPackage

            // The lookup URI uses id 1 and a fixed key only to form a contact-view intent for
            // resolution; no contact is read here.
            val contactsApp: String? = pkgs.context.packageManager.queryIntentActivities(
                Intent(
                    Intent.ACTION_VIEW,
                    ContactsContract.Contacts.getLookupUri(1L, "fakeLookupKey")
                ),
                PackageManager.MATCH_DEFAULT_ONLY
            ).firstOrNull()?.activityInfo?.packageName

            pkgs.contactsPackage = contactsApp ?: pkgs.contactsPackage
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.DEBUG.ordinal) {
                    writer.debug("SSML-Pkgs", "Found pkgs: SETTINGS=${pkgs.settingsPackage}, CONTACTS=${pkgs.contactsPackage}")
                }
            }

        }.onFailure { error ->
            // if anything goes wrong, log and assume defaults
            with(RankerHolder.ranker) {
                if (level.ordinal >= Level.WARN.ordinal) {
                    // toString turns a missing message into the text "null".
                    writer.warn("SSML-Pkgs", error.message.toString())
                }
            }
        }
    }
}
