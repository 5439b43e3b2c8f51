/*
 * Parses debug commands of the form #name value; and keeps each debug option's current value in
 * optionsByKey. updateState matches the trimmed text, then either resets all registered and
 * default options to their defaults or applies every option whose key prefixes the command name,
 * registered options before default ones. applyOption runs the option's transformation when one is
 * set, otherwise toggles or stores text according to the option type. Options in registeredOptions
 * have no entry in the map until a command applies to them or a reset runs.
 */
package io.branch.sdk.workflows.discovery.debug

import debugoption.TextType
import debugoption.ToggleType
import io.branch.sdk.workflows.discovery.api.action.delegate.ResultDelegate
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
internal object DebugOptionManager : ResultDelegate {

    /**
     * Default options are applied after any registered custom options
     */
    internal val defaultOptions = listOf(
        DebugOptionImpl("debug", null, ToggleType, null, null)
    )

    // Matches group one on the option name, and two on the optional value
    private val optionRegex = "#([a-zA-Z0-9_-]+)(?: (.*))?;".toRegex()

    /**
     * Seeded with each default option's key mapped to its default value, so "debug" starts at
     * null.
     */
    internal val optionsByKey: LinkedHashMap<String, Any?> = linkedMapOf(
        *defaultOptions.map {
            it.key to it.defaultValue
        }.toTypedArray()
    )

    internal val registeredOptions = arrayListOf<DebugOptionImpl>()

    private suspend fun applyOption(option: DebugOptionImpl, value: String?) {
        option.also {
            val key = it.key
            val transform = it.transformation
            if (transform == null) {
                // A toggle ignores value and flips the truthiness of the current entry, using
                // the option's default value when it is null. Text stores the raw value, null if
                // none was given. Other types leave the entry unchanged.
                when (it.type) {
                    is ToggleType -> optionsByKey[key] = isTruthy(optionsByKey[key].let { item ->
                        item
                            ?: option.defaultValue
                    }).not()
                    is TextType -> optionsByKey[key] = value
                }
            } else optionsByKey[key] = transform.func.invoke(
                listOf(
                    hashMapOf(
                        "content" to value,
                        "current" to optionsByKey[key]
                    )
                )
            ).let {
                // The transformation receives a one-element list holding a map with content and
                // current, and its output is converted by the option's type before being stored.
                option.type.convert(it)
            }
        }
    }

    suspend fun updateState(result: String) {
        // Example: "  #debug; " trims to "#debug;", giving key "debug" and a null value, while
        // "#foo bar baz;" gives key "foo" and value "bar baz"; text that does not match the whole
        // pattern is ignored.
        optionRegex.matchEntire(result.trim())
            ?.also {
                val key = it.groups[1]
                    ?.value
                    ?: return
                val value = it.groups[2]?.value
                when {
                    // Any name starting with reset, ignoring case, restores defaults and ignores
                    // the value.
                    key.startsWith("reset", true) -> {
                        registeredOptions.forEach {
                            optionsByKey[it.key] = it.defaultValue
                        }
                        defaultOptions.forEach {
                            optionsByKey[it.key] = it.defaultValue
                        }
                    }
                    else -> {
                        // Matching is by prefix, ignoring case, so a command key "debugX" still
                        // applies the "debug" option, and several options can match one command.
                        registeredOptions
                            .filter {
                                key.startsWith(
                                    it.key,
                                    true
                                )
                            }
                            .forEach {
                                applyOption(it, value)
                            }
                        defaultOptions
                            .filter {
                                key.startsWith(
                                    it.key,
                                    true
                                )
                            }
                            .forEach {
                                applyOption(it, value)
                            }
                    }
                }
            }
    }
}
