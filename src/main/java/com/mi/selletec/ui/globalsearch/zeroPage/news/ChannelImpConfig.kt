package com.mi.selletec.ui.globalsearch.zeroPage.news

/**
 * Which news channels report their tab impression (NewsListFragment.checkExpose). Nothing in the tree
 * configures a channel for it, so none does.
 */
object ChannelImpConfig {

    @JvmStatic
    fun shouldReport(channel: String): Boolean = false
}
