package com.mi.globalminusscreen.service.track;

import java.util.HashSet;

/**
 * rsa.search values that set ixbeno_both to true without checking the switch.
 */
class RsaInfoReportHelper$4 extends HashSet<String>
{
    public RsaInfoReportHelper$4()
    {
        this.add("tier1");
        this.add("tier2");
    }
}
