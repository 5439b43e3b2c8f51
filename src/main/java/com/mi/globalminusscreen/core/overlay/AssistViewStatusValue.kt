/*
 * Lists three states, STATUS_SHOW_MINUS, STATUS_SHOW_ACTIVITY and STATUS_HIDE, with no data.
 */
package com.mi.globalminusscreen.core.overlay

enum class AssistViewStatusValue {
    STATUS_SHOW_MINUS, STATUS_SHOW_ACTIVITY, STATUS_HIDE
}
