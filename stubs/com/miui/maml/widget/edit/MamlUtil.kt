// Stand-in for the maker's MAML widget-edit helpers: the two sizes of a widget type such as "4x2".
@file:JvmName("MamlutilKt")

package com.miui.maml.widget.edit

private val NUMBER = Regex("\\d+")

/** The first number of a size text ("4x2" gives 4), 0 when there is none. */
fun String?.firstNumber(): Int = this?.let { NUMBER.find(it)?.value?.toInt() } ?: 0

/** The last number of a size text ("4x2" gives 2), 0 when there is none. */
fun String?.lastNumber(): Int = this?.let { NUMBER.findAll(it).lastOrNull()?.value?.toInt() } ?: 0

@JvmName("firstNumberOf")
fun firstNumber(text: String?): Int = text.firstNumber()

@JvmName("lastNumberOf")
fun lastNumber(text: String?): Int = text.lastNumber()
