/*
 * Declares one no-argument callback that reports NLP initialisation has finished.
 */
package com.mi.selletec.ui.globalsearch.searchPage.nlp

interface NLPInitListener {
    fun onInitFinished()
}
