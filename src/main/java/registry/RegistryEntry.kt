package registry

/**
 * An entry of a registry (UniqueRegistry.register). NONE stands for no entry and is never stored.
 */
class RegistryEntry {
    companion object {
        @JvmField
        val NONE = RegistryEntry()
    }
}
