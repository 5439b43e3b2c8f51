/*
 * Declares a listener type for novel loading that has no methods.
 */
package com.mi.globalminusscreen.service.novel.request;

public interface OnNovelLoadListener {
}
