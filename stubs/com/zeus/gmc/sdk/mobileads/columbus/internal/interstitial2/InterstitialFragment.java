// Stand-in for the Columbus ad SDK's interstitial fragment base (the fragment AdDialogFactory hosts as its child).
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2;

import androidx.fragment.app.Fragment;

public class InterstitialFragment extends Fragment {
}
