package com.mi.selletec.ui.globalsearch.zeroPage.news

/** Checks exposure again after a short delay if the fragment is still resumed. */
 suspend fun NewsListFragment.checkExposeDelay() {
    // The delay suspends, so the fragment may have paused before the check runs.
    kotlinx.coroutines.delay(1000)
    if (isResumed) checkExpose()
  }
