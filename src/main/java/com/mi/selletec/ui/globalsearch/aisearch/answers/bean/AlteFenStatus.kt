/*
 * States an answer moves through, with separate network and general errors.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

enum class AlteFenStatus {
    WAITING, TYPING, STOP, ERROR, NETWORK_ERROR
}
