package app.ads

class NoOpLookup : ProviderLookup {
    override fun find(name: String): StringIndexedProvider? = null
}
