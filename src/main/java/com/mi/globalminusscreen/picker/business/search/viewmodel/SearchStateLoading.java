/*
 * Stateless SearchState singleton exposed through INSTANCE, so states compare by identity.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

/**
 * 搜索状态
 */
public final class SearchStateLoading extends SearchState {
    public static final SearchStateLoading INSTANCE = new SearchStateLoading();
}
