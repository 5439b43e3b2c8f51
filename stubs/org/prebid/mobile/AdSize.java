// Stand-in for Prebid Mobile's AdSize (a configured ad size; the adapters only pass it on).
package org.prebid.mobile;

public class AdSize {
}
