/*
 * Enumerates the six states that an AlteFenResult status can take.
 */
package com.mi.ai.search.business.answers.bean

enum class AlteFenStatus {
    WAITING,
    TYPING,
    STOP,
    MANUAL_STOP,
    ERROR,
    NETWORK_ERROR
}
