package com.mi.globalminusscreen.maml.expand.external.bean

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo

import java.io.Serializable

/**
 * 外部查询结果bean
 *
 * @param result  外部查询的结果
 * @param mamlInfo Maml的组件信息
 */
data class MamlExternalQueryInfoResult(
    val result: String,
    val mamlInfo: MaMlItemInfo?
) : Serializable
