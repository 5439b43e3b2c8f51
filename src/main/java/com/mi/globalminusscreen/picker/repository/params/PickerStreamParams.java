/*
 * Paged request parameters carrying app and MaML lists, with the page size fixed at 6 so that only
 * pageNum varies.
 */
package com.mi.globalminusscreen.picker.repository.params;

import java.util.List;

public class PickerStreamParams extends BasicParams {
    public StreamParamsInfo info;

    public static class StreamParamsInfo {
        public List<PickerAsyncParams.UploadAppInfo> appInfos;
        public List<PickerAsyncParams.UploadMaMlInfo> mamlInfos;
        public final int pageSize = 6;
        public int pageNum;
    }
}
