package com.mi.globalminusscreen.picker.preadd

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.picker.preadd.bean.PreAddImgBean

import java.util.concurrent.ConcurrentHashMap

/**
 * 读取本地缓存，json转为bean
 */
class PickerPreAddImgHelperReadFromLocalCacheGsonToBean1 :
        TypeToken<ConcurrentHashMap<String, PreAddImgBean>>()
