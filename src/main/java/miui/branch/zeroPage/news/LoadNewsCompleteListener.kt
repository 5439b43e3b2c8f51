package miui.branch.zeroPage.news

import completion.NewsLoadCompletion

interface LoadNewsCompleteListener {

  companion object {
    /**
     * Passes 1000 to the callback synchronously, on the caller's thread.
     */
    fun loadWithDelay(callback: NewsLoadCompletion) {
      callback.onResult(1000)
    }
  }
}
