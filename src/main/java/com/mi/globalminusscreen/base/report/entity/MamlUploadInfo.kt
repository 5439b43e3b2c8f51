/*
 * Adds MAML fields to the item upload record, each defaulting to an empty string or zero. It has
 * no toString of its own, so the inherited one leaves these fields out.
 */
package com.mi.globalminusscreen.base.report.entity

class MamlUploadInfo : ItemUploadInfo() {
    /**
     * 控件tag
     */
    var tagName: String? = ""

    /**
     * 控件名称
     */
    var title: String? = ""

    /**
     * 控件路径
     */
    var resPath: String? = ""

    /**
     * maml的包大小
     */
    var mamlSize: String? = ""

    /**
     * 商品id
     */
    var productId: String? = ""

    /**
     * maml的版本
     */
    var mamlVersion: Int? = 0
}
