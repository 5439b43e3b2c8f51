/*
 * Gives Gson the ModuleConfigSet type to deserialize JSON into.
 */
package com.mi.globalminusscreen.module

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.module.model.ModuleConfigSet

/**
 * Subclassing keeps the type argument available at runtime despite erasure.
 */
internal class ModuleConfigManagerParseModulesResponseBodyJson1 : TypeToken<ModuleConfigSet?>()
