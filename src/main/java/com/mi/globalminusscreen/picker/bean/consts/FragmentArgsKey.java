/*
 * String keys for storing stack data and drawing-cache lists in fragment arguments.
 */
package com.mi.globalminusscreen.picker.bean.consts;

/**
 * FragmentArgs的key
 */
public interface FragmentArgsKey {
    String OPERATE_STACK_DATA_LIST = "stackDataList";
    String OPERATE_STACK_DRAWING_CACHE_LIST = "stackDrawingCacheList";
}
