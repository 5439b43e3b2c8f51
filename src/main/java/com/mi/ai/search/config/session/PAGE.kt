/*
 * Enumerates page states: NONE, home, three input variants, result and history.
 */
package com.mi.ai.search.config.session

enum class PAGE {
    NONE,
    HOME,
    INPUT,
    INPUT_VOICE,
    INPUT_FILE_SELECT,
    RESULT,
    HISTORY
}
