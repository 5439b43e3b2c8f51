package p.haeg.adapters

enum class PriceAccuracy(val value: Int) {
    UNKNOWN(0),          // Value is unknown.
    ESTIMATED(1),        // Value is estimated.
    PUBLISHER_PROVIDED(2), // Value is provided by the publisher.
    PRECISE(3);           // Exact value is provided.

    companion object {
        /**
         * True only when the string parses to 3 (PRECISE). Null or non-numeric input gives false.
         */
        fun isPrecise(value: String?): Boolean {
            return value?.toIntOrNull() == PRECISE.value
        }
    }
}
