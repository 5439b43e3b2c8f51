package com.mi.globalminusscreen.service.track;

import java.util.HashSet;

/**
 * ro.com.miui.rsa values that make ixbeno_both true when rsa.search is empty.
 */
class RsaInfoReportHelper$1 extends HashSet<String>
{
    public RsaInfoReportHelper$1()
    {
        this.add("tier1_5");
        this.add("tier2");
    }
}
