/*
 * Wraps a nullable list of product id and version pairs as one request body.
 */
package com.mi.globalminusscreen.maml.update.entity

data class MamlUpdateRequestBody(
    var mamlList: List<UpdateInfo>?
)
