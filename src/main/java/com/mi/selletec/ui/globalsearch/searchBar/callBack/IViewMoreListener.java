/*
 * Declares a callback with one method that receives an int named viewMoreBottom.
 */
package com.mi.selletec.ui.globalsearch.searchBar.callBack;

public interface IViewMoreListener {
    void onViewMore(int viewMoreBottom);
}
