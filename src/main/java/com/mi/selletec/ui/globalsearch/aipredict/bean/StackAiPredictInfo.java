/*
 * Gson bean for the prediction reply; its field names match the JSON keys because Gson maps fields
 * by name.
 */
package com.mi.selletec.ui.globalsearch.aipredict.bean;

import com.mi.selletec.common.annotation.KeepAll;

import java.util.List;

@KeepAll
public class StackAiPredictInfo {

    @KeepAll
    public class App {
        public String package_name;
        public boolean is_xspace;
    }

    public List<App> app_list;
}
