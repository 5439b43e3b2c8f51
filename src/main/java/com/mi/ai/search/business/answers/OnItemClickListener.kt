package com.mi.ai.search.business.answers

/**
 * Declares no members, so any object can implement it trivially.
 */
interface OnItemClickListener {
}
