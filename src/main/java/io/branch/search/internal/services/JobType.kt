package io.branch.search.internal.services

import kotlin.random.Random

/**
 * [JobType.id] Job types that offer a 1:1 type between instances and id assignments.
 */
enum class JobType(val id: Int) {
    BUNDLE_UPDATE(3_631_0786),
    SCHEDULED_QUERIES(2_266_222),
    ERROR_PING(505);

    companion object {
        private val ids = values().map { it.id }

        /**
         * Draws up to five times to avoid the fixed enum ids. After five draws the last value is
         * returned even if it collides.
         */
        fun nextUnusedId(): Int {
            var tries = 5
            var newId: Int

            do {
                newId = Random(System.currentTimeMillis()).nextInt()
                tries--
            } while (newId in ids && tries > 0)

            return newId
        }
    }
}
