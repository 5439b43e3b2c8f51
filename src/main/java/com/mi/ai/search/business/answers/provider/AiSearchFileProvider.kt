package com.mi.ai.search.business.answers.provider

import androidx.core.content.FileProvider

/**
 * 自定义FileProvider
 */
class AiSearchFileProvider : FileProvider()
