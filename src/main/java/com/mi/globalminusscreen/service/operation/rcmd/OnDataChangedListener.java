package com.mi.globalminusscreen.service.operation.rcmd;

import java.util.ArrayList;

/**
 * The element type of the list is settled between caller and implementer.
 */
public interface OnDataChangedListener<T> {

    /**
     * callback
     * @param dataList 数据
     */
    void onDataChanged(ArrayList<T> dataList, int resultType);

}
