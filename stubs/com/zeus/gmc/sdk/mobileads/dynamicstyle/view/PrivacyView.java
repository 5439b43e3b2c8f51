// Stand-in for the Columbus dynamic-style library's PrivacyView: a view that shows the ad-choices icon and,
// optionally, the token text, which the layout decorator styles.
package com.zeus.gmc.sdk.mobileads.dynamicstyle.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface PrivacyView {
    ImageView getPrivacyIcon();

    TextView getPrivacyTokenTextView();
}
