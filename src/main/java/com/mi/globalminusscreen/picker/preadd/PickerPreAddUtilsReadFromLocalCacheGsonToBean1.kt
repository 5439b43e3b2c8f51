package com.mi.globalminusscreen.picker.preadd

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.picker.preadd.bean.PreAddDataBean

import java.util.concurrent.ConcurrentHashMap

/**
 * 读取本地缓存，json转为bean
 */
class PickerPreAddUtilsReadFromLocalCacheGsonToBean1 :
        TypeToken<ConcurrentHashMap<String, PreAddDataBean>>()
