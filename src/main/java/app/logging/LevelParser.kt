package app.logging

import io.branch.search.logger.Level

/**
 * Utility to convert log level name to corresponding [Level]
 */
internal object LevelParser {
    /**
     * Find out level by its name
     */
    @JvmStatic
    fun findLevel(levelName: String?): Level? {
        // Exact, case-sensitive match on the enum name; a null or unknown name returns null.
        for (level in Level.values()) {
            if (level.name == levelName) {
                return level
            }
        }
        return null
    }
}
