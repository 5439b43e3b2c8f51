package com.mi.globalminusscreen.picker.business.search.viewmodel;

/**
 * 搜索状态
 */
public abstract class SearchState {
}
