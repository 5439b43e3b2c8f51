/*
 * Lists the UAN failure reasons, and each one builds a readable message from optional positional
 * arguments. toString gives the lowercase name, and fromString matches names case-insensitively to
 * turn them back into values.
 */
package com.mibefen.sdk.engine.features.uan

import androidx.annotation.Keep

@Keep
enum class UANFailureReason {
    VERSION_MISMATCH,
    UNSUPPORTED_ADAPTER,
    MISSING_CONFIG,
    PUBLISHER_ADNETWORK_IGNORE,
    INTERNAL_ERROR,
    INTEGRATION_ERROR,
    UNSUPPORTED_ADNETWORK,
    UNSUPPORTED_ADFORMAT;

    /**
     * A missing argument is replaced by a bracketed placeholder and extra arguments are ignored;
     * for example, VERSION_MISMATCH with only "X" gives "Version mismatch, X has version [Unknown
     * version], Quarvex supports versions [Unknown support scope]".
     */
    fun getDescription(vararg arguments: String): String {
        return when (this) {
            VERSION_MISMATCH ->
                "Version mismatch, ${arguments.getOrNull(0) ?: "[Unknown ad network]"} has version ${arguments.getOrNull(1) ?: "[Unknown version]"}, Quarvex supports versions ${arguments.getOrNull(2) ?: "[Unknown support scope]"}"
            UNSUPPORTED_ADAPTER ->
                "Unsupported adapter: ${arguments.firstOrNull() ?: "[Unknown adapter]"}"
            MISSING_CONFIG ->
                "Failed to load the config"
            PUBLISHER_ADNETWORK_IGNORE ->
                "${arguments.firstOrNull() ?: "[Unknown ad network]"} is not added to monitored ad networks"
            INTERNAL_ERROR ->
                "Internal error"
            INTEGRATION_ERROR ->
                "Quarvex SDK is not initialized"
            UNSUPPORTED_ADNETWORK ->
                "${arguments.firstOrNull() ?: "[Unknown ad network]"} is not implemented yet"
            UNSUPPORTED_ADFORMAT ->
                "Ad format ${arguments.firstOrNull() ?: "[Unknown ad format]"} is not supported"
        }
    }

    /**
     * For example, INTERNAL_ERROR prints as "internal_error".
     */
    override fun toString(): String {
        return super.toString().lowercase()
    }

    companion object {
        /**
         * Both sides are lowercased, so "Internal_Error" returns INTERNAL_ERROR; a string that
         * matches no name returns null.
         */
        fun fromString(str: String): UANFailureReason? {
            UANFailureReason.values().forEach {
                if (it.toString().lowercase() == str.lowercase())
                    return it
            }

            return null
        }
    }
}
