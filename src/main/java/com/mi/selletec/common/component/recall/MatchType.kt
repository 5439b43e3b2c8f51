/*
 * Lists the recall sources a match can come from, each with a fixed integer value.
 */
package com.mi.selletec.common.component.recall

enum class MatchType(val value: Int) {
    /**
     * 算法召回
     * */
    Algorithm(0),
    /**
     * 通用热词召回
     * */
    CommonVocabulary(1),
    /**
     * 分类热词召回
     * */
    CategoryVocabulary(2),
    /**
     * 小部件召回
     * */
    Widget(3),
    /**
     * 切换召回
     * */
    ToggleVocabulary(4)
}
