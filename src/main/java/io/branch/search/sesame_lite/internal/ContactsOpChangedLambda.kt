/*
 * Handles a change to the contacts-read app-op for a package. It rereads whether READ_CONTACTS is
 * granted, logs the result at debug level, runs the front end's database task, and then refreshes
 * shared preferences for the exclude key.
 */
package io.branch.search.sesame_lite.internal

import android.Manifest
import android.content.pm.PackageManager
import com.mi.globalminusscreen.request.core.SharedPreferencesWorker
import common.SesameConstants
import app.search11.RankerHolder
import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger

class ContactsOpChangedLambda(
    private val impl: SesameFrontEnd,
    private val opName: String,
    private val packageName: String
) {

    suspend operator fun invoke() {
        val nowHasPermission = impl.context.checkSelfPermission(
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

        val logger = RankerHolder.ranker
        if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
            logger.writer.debug(
                "SSML-FrontEnd",
                "Op changed: '$opName' for $packageName: nowHasPermission=$nowHasPermission"
            )
        }

        // The permission result only feeds the log line; this task runs whether or not access is
        // now granted.
        impl.runDbTask()

        // Only the exclude key is passed here, unlike the usage stats handler, which passes no key
        // list.
        SharedPreferencesWorker.refresh(impl, forKeys = arrayOf(SesameConstants.EXCLUDE_SESAME))
    }
}
