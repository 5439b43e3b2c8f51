/*
 * Receives the outcome of a news load: the result with a start time on success, or an error code
 * on failure.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult

interface LoadNewsCompleteListener {
    fun onNewsLoaded(newsList: NewsDataResult, startTime: Long)
    fun onNewsLoadError(errorCode: Int)
}
