package com.mi.selletec.ui.globalsearch.zeroPage.news

/**
 * The news load request that the news list's load listener (com.bumptech.glide.MergedListener) may hold in its data
 * field; it only checks whether one is there. Nothing in the tree builds one.
 */
class NewsLoadRequest
