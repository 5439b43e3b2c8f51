package com.mi.globalminusscreen.cardrecommend

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.cardrecommend.entity.EnableListItemBean

/**
 * 便于解析 [EnableListItemBean]
 */
class EnableListItemBeanTypeToken : TypeToken<EnableListItemBean>()
