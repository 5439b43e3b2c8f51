/*
 * Declares no members, so implementers have nothing to override here.
 */
package com.mi.ai.search.business.answers

interface AlteFenDialogueAdapterOnRefreshBtnClickedListener {
}
