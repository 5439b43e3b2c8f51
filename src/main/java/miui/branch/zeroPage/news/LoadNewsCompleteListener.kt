package miui.branch.zeroPage.news

import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener as NewsLoadCompletion

interface LoadNewsCompleteListener {

  companion object {
    /**
     * Reports error code 1000 to the callback synchronously, on the caller's thread.
     */
    fun loadWithDelay(callback: NewsLoadCompletion) {
      callback.onNewsLoadError(1000)
    }
  }
}
