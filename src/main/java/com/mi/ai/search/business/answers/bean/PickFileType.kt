/*
 * Kinds of file under which a PickFileBean groups its files.
 */
package com.mi.ai.search.business.answers.bean

enum class PickFileType {
    AUDIO,
    VIDEO,
    IMAGE,
    TEXT,
    PDF
}
