/*
 * Declares a suggestion item-click listener type that has no members.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

interface `AlteFenSuggestionAdapter$OnItemClickListener` {
}
