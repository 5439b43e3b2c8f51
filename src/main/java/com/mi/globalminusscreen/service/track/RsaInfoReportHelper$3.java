package com.mi.globalminusscreen.service.track;

import java.util.HashSet;

/**
 * ro.com.miui.rsa values that make ixbeno_state "google" on the fallback path.
 */
class RsaInfoReportHelper$3 extends HashSet<String>
{
    public RsaInfoReportHelper$3()
    {
        this.add("tier1");
    }
}
