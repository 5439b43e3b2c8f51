/*
 * Holds the reply to the activity request: a list of operations and the interval before the next
 * request.
 */
package com.mi.globalminusscreen.homepage.operation;

import java.util.List;

public class OperationResponse {
    public List<Operation> activityInfo;//运营活动信息
    public long intervalTime;//接口下次请求间隔
}
