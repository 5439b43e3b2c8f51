/*
 * Declares a listener interface that has no methods for implementers to provide.
 */
package com.mi.ai.search.business.answers.baseAdapter.base;

public interface BaseQuickAdapter$RequestLoadMoreListener {
}
