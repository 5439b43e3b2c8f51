package com.mi.globalminusscreen.service.track;

import java.util.HashSet;

/**
 * ro.miui.customized.region values that make ixbeno_state "google".
 */
class RsaInfoReportHelper$2 extends HashSet<String>
{
    public RsaInfoReportHelper$2()
    {
        this.add("mx_telcel");
        this.add("lm_cr");
    }
}
