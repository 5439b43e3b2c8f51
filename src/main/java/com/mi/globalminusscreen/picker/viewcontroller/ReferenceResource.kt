package com.mi.globalminusscreen.picker.viewcontroller

/**
 * 标记引用了资源的类
 */
@Target(AnnotationTarget.CLASS)
annotation class ReferenceResource
