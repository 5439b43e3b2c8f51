/*
 * Declares an empty adapter class with a nested listener interface.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.history

class AnswerHistoryAdapter {

    interface OnItemSelectedListener
}
