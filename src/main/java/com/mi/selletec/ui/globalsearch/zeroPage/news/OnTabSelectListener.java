/*
 * Callback receiving the index of a selected tab.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

public interface OnTabSelectListener {
    void onTabSelected(int position);
}
