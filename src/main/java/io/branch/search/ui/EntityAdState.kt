package io.branch.search.ui

/**
 * An enum that represents the ad state.
 *
 */
public enum class EntityAdState {
    /**
     * The ad is promoting an already installed application.
     */
    Installed,

    /**
     * The ad is promoting an application that is not installed on the device and can be installed.
     */
    NotInstalled;

    public companion object {
        /**
         * Returns the enum of the given value, or null if is none.
         *
         * @param value the string representation of the value.
         * @return the enum or null if is none.
         */
        @JvmStatic
        public fun fromValue(value: String?): EntityAdState? {
            // Matching ignores case, so "INSTALLED" maps too; null input or any other string
            // yields null instead of throwing.
            return when (value?.lowercase()) {
                "installed" -> Installed
                "not_installed" -> NotInstalled
                else -> null
            }
        }
    }
}
