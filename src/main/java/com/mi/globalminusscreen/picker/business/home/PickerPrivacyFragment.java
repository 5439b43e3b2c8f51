/*
 * Fragment that shows the privacy consent screen in a PrivacyLayout. It pads the view for the
 * navigation bar, fills the message with the privacy and EULA URLs, and wires the agree and cancel
 * buttons to PrivacyClickListener instances. onCreate records the uiMode bits under mask 48 in
 * mUIMode. onConfigurationChanged compares each new configuration against that value and recolors
 * the layout background only when those bits change.
 */
package com.mi.globalminusscreen.picker.business.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.base.BasicFragment;
import com.mi.globalminusscreen.base.annotation.ContentView;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.gdpr.PrivacyLayout;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import picker.privacy.PrivacyClickListener;

import app.util4.NavBarHelper;

@ContentView(R.layout.pa_layout_picker_privacy)
public class PickerPrivacyFragment extends BasicFragment {

    /**
     * uiMode masked with 48, as last seen; onCreate seeds it from the resources' current
     * configuration.
     */
    public int mUIMode;
    public PrivacyLayout privacyLayout;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        MethodRecorder.i(16755);
        super.onConfigurationChanged(configuration);
        int i = configuration.uiMode & 48;
        // Equal values mean the change left these bits alone, so the background is kept. On the
        // first real change, the color set in onViewCreated is replaced with
        // gpdr_guide_background_color.
        if (mUIMode != i) {
            mUIMode = i;
            MethodRecorder.i(16756);
            Context context = getContext();
            // getContext() is null once the fragment is detached; then the recolor is skipped but
            // mUIMode has already been updated.
            if (context != null) {
                privacyLayout.setBackgroundColor(context.getColor(R.color.gpdr_guide_background_color));
            }
            MethodRecorder.o(16756);
        }
        MethodRecorder.o(16755);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/PickerPrivacyFragment", "onCreate");
        MethodRecorder.i(16752);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/PickerPrivacyFragment",
                "onCreate");
        super.onCreate(bundle);
        mUIMode = getResources().getConfiguration().uiMode & 48;
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/PickerPrivacyFragment",
                "onCreate");
        MethodRecorder.o(16752);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        MethodRecorder.i(16753);
        super.onViewCreated(view, bundle);
        NavBarHelper navBarHelper = NavBarHelper.getInstance(view.getContext());
        MethodRecorder.i(411);
        boolean forceFsgNavBar = navBarHelper.forceFsgNavBar;
        MethodRecorder.o(411);
        // Adds bottom padding equal to the navigation bar height, but only when forceFsgNavBar is
        // false.
        if (!forceFsgNavBar) {
            view.setPadding(0, 0, 0, navBarHelper.getNavBarHeight());
        }
        PrivacyLayout privacyLayout2 = (PrivacyLayout) findView(R.id.privacy_layout);
        this.privacyLayout = privacyLayout2;
        privacyLayout2.setThemeContext(getActivity());
        this.privacyLayout.setBackgroundColor(view.getContext().getColor(R.color.pa_picker_activity_picker_smooth_container_bg));
        this.privacyLayout.setEnableImmersive(true);
        // The privacy URL and the EULA URL fill the format arguments of
        // settings_privacy_desp_detail, in that order.
        this.privacyLayout.setPrivacyMessage(getString(R.string.settings_privacy_desp_detail, new Object[]{PrivacyConsent.getPrivacyUrl(), PrivacyConsent.getEulaUrl()}));
        // Both buttons get a PrivacyClickListener bound to this fragment; the second argument is 0
        // for agree and 1 for cancel.
        this.privacyLayout.agreeButton.setOnClickListener(new PrivacyClickListener(this, 0));
        this.privacyLayout.cancelButton.setOnClickListener(new PrivacyClickListener(this, 1));
        MethodRecorder.o(16753);
    }
}
