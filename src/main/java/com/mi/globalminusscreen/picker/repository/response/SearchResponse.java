/*
 * Carries search results as per-app Info entries plus PickerStreamTemplate rows.
 */
package com.mi.globalminusscreen.picker.repository.response;

import java.util.List;

public class SearchResponse {
    public List<PickerDataResponse.Info> infos;

    public List<PickerStreamTemplate> searchDatas;
}
