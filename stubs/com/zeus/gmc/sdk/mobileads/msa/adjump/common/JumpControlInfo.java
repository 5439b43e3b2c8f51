// Stand-in for the ad-jump library's JumpControlInfo (the jump's control settings); the redirect resolver only
// takes it, no member of it is read.
package com.zeus.gmc.sdk.mobileads.msa.adjump.common;

public final class JumpControlInfo {
}
