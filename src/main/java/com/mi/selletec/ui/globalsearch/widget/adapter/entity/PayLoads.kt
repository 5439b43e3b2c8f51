/*
 * Declares three enum constants, TITLE, SUB_TITLE and ICON, with no other members.
 */
package com.mi.selletec.ui.globalsearch.widget.adapter.entity

enum class PayLoads {
    TITLE, SUB_TITLE, ICON,
}
