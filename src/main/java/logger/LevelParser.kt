/*
 * Finds the Level whose name matches the string exactly; null or unmatched input yields null.
 */
package logger

import io.branch.search.logger.Level

/**
 * Parses string representation of [Level].
 */
internal object LevelParser {
    fun parseLevel(levelString: String?): Level? {
        for (level in Level.values()) {
            if (level.name == levelString) {
                return level
            }
        }
        return null
    }
}
