/*
 * Subclassing TypeToken keeps ModuleConfigSet available at runtime for Gson deserialization.
 */
package com.mi.globalminusscreen.module

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.module.model.ModuleConfigSet

class ModuleConfigSetTypeToken : TypeToken<ModuleConfigSet>() {
}
