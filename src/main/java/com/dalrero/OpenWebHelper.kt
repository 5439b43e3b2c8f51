/*
 * Reads, adds and strips the two open-web query parameters, caller and referrer, on URLs, and
 * exposes the SDK's open-web A/B group. Readers fall back to the string "unknown". The insert and
 * remove helpers return their input unchanged on any parse or build failure, so callers always get
 * a value back instead of an exception.
 */
package com.dalrero

import android.content.Context
import android.net.Uri
import com.dalrero.init.MiCTSdk

class OpenWebHelper {
    companion object {
        private const val URL_PARAM_OPENWEB_CALLER = "openweb_caller"

        private const val UNKNOWN = "unknown"

        private const val URL_PARAM_OPENWEB_REFERRER = "openweb_ref"

        /**
         * Returns UNKNOWN for a null or empty URL, a missing parameter, or a parse error. A
         * parameter present with no value comes back as an empty string, not UNKNOWN.
         */
        private fun getOpenWebParam(url: String?, key: String): String {
            if (url.isNullOrEmpty()) return UNKNOWN
            try {
                val uri = Uri.parse(url)
                uri.getQueryParameter(key)?.let { return it }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return UNKNOWN
        }

        fun getOpenWebCaller(url: String?): String {
            return getOpenWebParam(url, URL_PARAM_OPENWEB_CALLER)
        }

        fun getOpenWebGroup(): Int {
            return MiCTSdk.openWebABGroup
        }

        fun getOpenWebReferrer(url: String?): String {
            return getOpenWebParam(url, URL_PARAM_OPENWEB_REFERRER)
        }

        /**
         * Appends openweb_ref only when it is absent or empty. The value is the context's package
         * name with dots turned into underscores, so com.example.app becomes com_example_app, or
         * "mict" when there is no context. A null uri yields null.
         */
        fun insertReferrerParamIfNeed(uri: Uri?, context: Context?): Uri? {
            return try {
                if (uri?.getQueryParameter(URL_PARAM_OPENWEB_REFERRER).isNullOrEmpty()) {
                    uri?.buildUpon()?.appendQueryParameter(
                        URL_PARAM_OPENWEB_REFERRER,
                        context?.packageName?.replace(".", "_") ?: "mict"
                    )?.build()
                } else {
                    uri
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                uri
            }
        }

        /**
         * True only for A/B group 1; every other group value gives false.
         */
        val isOpenWebPreloadEnabled: Boolean
            get() {
                return getOpenWebGroup() == 1
            }

        /**
         * The substring test is a cheap pre-filter, and a match anywhere in the string triggers a
         * full rebuild. queryParameterNames lists each name once and getQueryParameter returns its
         * first value, so the rebuilt query keeps one value per remaining name.
         */
        fun removeOpenWebParams(url: String?): String? {
            if (url.isNullOrEmpty()) {
                return url
            }
            if (!url.contains(URL_PARAM_OPENWEB_REFERRER) && !url.contains(URL_PARAM_OPENWEB_CALLER)) {
                return url
            }
            try {
                val oldUri = Uri.parse(url)
                val newUriBuilder = oldUri.buildUpon().clearQuery()
                oldUri.queryParameterNames.forEach { name ->
                    if (name != URL_PARAM_OPENWEB_REFERRER && name != URL_PARAM_OPENWEB_CALLER) {
                        newUriBuilder.appendQueryParameter(name, oldUri.getQueryParameter(name))
                    }
                }
                return newUriBuilder.build().toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                return url
            }
        }
    }
}
