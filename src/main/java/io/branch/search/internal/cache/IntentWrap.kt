/*
 * Pairs an Android Intent with an IntentKey built from the same inputs. The private constructor
 * means instances come only from the companion factories. ResolveCache looks up cached
 * queryIntentActivities results by this key.
 */
package io.branch.search.internal.cache

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.net.URISyntaxException

internal class IntentWrap private constructor (
    val key: IntentKey,
    val intent: Intent
) {
    companion object {

        /**
         * Creates a package intent for the given action and category.
         */
        fun createPackageIntent(action: String,
                                category: String,
                                packageName: String): IntentWrap {

            // For packageName "com.example.app", the intent's data becomes the URI
            // "package:com.example.app".
            val key = IntentKey(action = action, category = category, packageName = packageName)
            val intent = Intent(action)
                .addCategory(category)
                .setData(Uri.parse("package:$packageName"))

            return IntentWrap(key, intent)
        }

        /**
         * Creates a launch intent for a package.
         */
        @Suppress("WeakerAccess")
        fun getLaunchIntent(context: Context, packageName: String): IntentWrap? {
            // PackageManager returns null when the package has no launch intent, and this factory
            // then returns null too.
            val launch = context.packageManager.getLaunchIntentForPackage(packageName)
            return if (launch != null) {
                // The key records only the launcher category and the package, not the component of
                // the returned intent.
                IntentWrap(IntentKey(category = Intent.CATEGORY_LAUNCHER, packageName = packageName), launch)
            } else null
        }

        /**
         * Creates a view intent given a package and URI.
         * The package may be null.
         */
        fun createViewIntent(packageName: String?, data: Uri): IntentWrap {
            val key = IntentKey(action = Intent.ACTION_VIEW, data = data, packageName = packageName)
            val intent = Intent(Intent.ACTION_VIEW, data)
            // With a null package, the view intent may resolve to any app that handles the URI.
            if (packageName != null) {
                intent.setPackage(packageName)
            }
            return IntentWrap(key, intent)
        }

        /**
         * Creates an intent from an Intent URI.
         */
        @Throws(URISyntaxException::class)
        fun parseUri(uri: String?): IntentWrap? {
            // A null or empty string gives null without parsing. Otherwise Intent.parseUri can
            // throw URISyntaxException to the caller.
            if (uri != null && uri.isNotEmpty()) {
                // The key uses the fixed action "URI" and the raw string, not the parsed intent's
                // fields.
                val key = IntentKey(action = "URI", uri = uri)
                val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                return IntentWrap(key, intent)
            }
            return null
        }

        @Suppress("ComplexMethod")
        fun create(action: String,
                   packageName: String?,
                   data: Uri?,
                   type: String?,
                   category: String?,
                   className: String?): IntentWrap {
            val key = IntentKey(action, category, packageName, data, type, className)
            val intent = Intent(action)

            data?.let { intent.data = it }
            type?.let { intent.setDataAndType(data, it) }
            category?.let { intent.addCategory(it) }

            // Package plus class gives an explicit component. A package alone only narrows
            // resolution. A className without a package never reaches the intent but still goes
            // into the key.
            if (packageName != null && className != null) {
                intent.setClassName(packageName, className)
            } else if (packageName != null) {
                intent.setPackage(packageName)
            }

            return IntentWrap(key, intent)
        }
    }
}
