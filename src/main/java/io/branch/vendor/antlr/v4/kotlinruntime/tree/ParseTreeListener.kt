/*
 * Declares a listener interface of four callbacks that take no arguments and return nothing.
 */
package io.branch.vendor.antlr.v4.kotlinruntime.tree

interface ParseTreeListener {
    fun a()
    fun b()
    fun c()
    fun d()
}
