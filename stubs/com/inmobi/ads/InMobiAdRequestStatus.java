// Stand-in for InMobi's InMobiAdRequestStatus (why a request failed).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
