package com.mi.globalminusscreen.service.operation.rcmd;

import java.util.ArrayList;

/**
 * Receives a raw ArrayList, so the element type is settled between caller and implementer.
 */
public interface OnDataChangedListener {

    /**
     * callback
     * @param dataList 数据
     */
    void onDataChanged(ArrayList dataList, int resultType);

}
