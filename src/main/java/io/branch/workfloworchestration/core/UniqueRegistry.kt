/*
 * Keeps registry entries keyed by the entry itself, seeded according to kind.
 */
package io.branch.workfloworchestration.core

import io.branch.workfloworchestration.prelude.PreludeRegistry
import registry.RegistryEntry

// Kind 1 starts empty; any other kind starts from the prelude functions.
class UniqueRegistry(kind: Int = 0) {
    val entries: HashMap<Any?, Any?> = when (kind) {
        1 -> HashMap()
        else -> HashMap(PreludeRegistry.buildFunctions())
    }

    fun register(entry: RegistryEntry) {
        // NONE is never stored, and an entry already present is left in place, so duplicate
        // registrations keep one copy.
        if (entry != RegistryEntry.NONE) {
            val key = entry
            if ((entries[key] as RegistryEntry?) == null) {
                entries[key] = entry
            }
        }
    }

}
