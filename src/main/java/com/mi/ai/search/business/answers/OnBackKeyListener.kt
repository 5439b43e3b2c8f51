/*
 * Declares an empty internal interface; it has no members to implement.
 */
package com.mi.ai.search.business.answers

internal interface OnBackKeyListener {
}
