/*
 * Set holding the single rsa.search value that reportRsaInfo checks on the tier3 path of
 * ixbeno_state.
 */
package com.mi.globalminusscreen.service.track;

import java.util.HashSet;

class RsaInfoReportHelper$5 extends HashSet<String>
{
    public RsaInfoReportHelper$5()
    {
        this.add("tier3");
    }
}
