/*
 * Search request parameters, where the constructor wraps the query text in a SearchParamsInfo and
 * appInfos stays null until a caller fills it.
 */
package com.mi.globalminusscreen.picker.repository.params;

import java.util.List;

/**
 * 搜索接口请求参数
 */
public class PickerSearchParams extends BasicParams {
    public SearchParamsInfo info;

    public static class SearchParamsInfo {
        public List<PickerAsyncParams.UploadAppInfo> appInfos;
        public String searchInfo;

        public SearchParamsInfo(String searchInfo) {
            this.searchInfo = searchInfo;
        }
    }

    public PickerSearchParams(String searchInfo) {
        this.info = new SearchParamsInfo(searchInfo);
    }
}
