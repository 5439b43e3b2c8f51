/*
 * Lists three Gemini model variants, each tied to a distinct integer code.
 */
package com.mi.ai.search.config

enum class AiSearchModel(val model: Int) {
    GEMINI_1_5_FLASH_002(1),
    GEMINI_2_0_FLASH_001(2),
    GEMINI_2_5_FLASH_001(3)
}
