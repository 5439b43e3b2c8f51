package com.mi.ai.search.business.answers

/**
 * Listener handed to AnswersAdapter: one holds the adapter (play end), the other the result
 * scroller (stop click), which the adapter's answer clicks scroll through.
 */
class AnswersListener(@JvmField val scroller: Any)
