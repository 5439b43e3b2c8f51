package io.branch.sdk.workflows.discovery

class PrefixMatcher(val prefixes: List<String>) {
    companion object {
        init {
            PrefixMatcher(listOf("A_"))
        }

        val anrPrefixMatcher = PrefixMatcher(listOf("ANR_"))
        /**
         * For example, "ANA_id" strips to "id", while "ana_id" yields null.
         */
        val anlAnaAnePrefixMatcher = PrefixMatcher(listOf("ANL_", "ANA_", "ANE_"))
    }

    fun stripPrefix(key: String): String? {
        // Returns the key without the first matching prefix, or null if no prefix matches.
        return prefixes.firstNotNullOfOrNull {
            // Matching is case-sensitive; only the first matching prefix in list order is removed.
            if (key.startsWith(prefix = it, ignoreCase = false)) key.removePrefix(it)
            else null
        }
    }
}
