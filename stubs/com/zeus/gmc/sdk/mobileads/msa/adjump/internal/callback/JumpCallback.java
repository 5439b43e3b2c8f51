// Stand-in for the ad-jump library's JumpCallback (the jump result callback); RedirectResolver only takes it,
// no member of it is called.
package com.zeus.gmc.sdk.mobileads.msa.adjump.internal.callback;

public interface JumpCallback {
}
