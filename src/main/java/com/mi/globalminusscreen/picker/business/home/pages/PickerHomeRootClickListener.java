/*
 * Handles clicks on the picker home root, with the branch fixed by the action code given at
 * construction. The recommend branch delegates to the root fragment's loadContentFragment. The
 * more-widgets branch restyles both tabs and swaps which container is visible. It then creates the
 * TabDeskAndroidFragment on first use and adds it to the child fragment manager if it is not yet
 * attached. The search branch reads the count limit, starts search and logs analytics. Each branch
 * ends by reporting a tracking event.
 */
package com.mi.globalminusscreen.picker.business.home.pages;

import app.countlimit.CountLimitStrategy;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.picker4.PickerNavigator;
import com.mi.globalminusscreen.R;

/**
 * Click handling for the picker home root: action 0 opens the recommend tab, action 1 the
 * more-widgets tab, any other action opens search.
 */
public final class PickerHomeRootClickListener implements View.OnClickListener {
    /**
     * 0 selects the recommend tab, 1 the more-widgets tab, and any other value, including
     * negatives, opens search.
     */
    public final int action;

    public final PickerHomeRootFragment rootFragment;

    public PickerHomeRootClickListener(PickerHomeRootFragment rootFragment, int action) {
        this.action = action;
        this.rootFragment = rootFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                onRecommendTabClick(rootFragment, v);
                break;
            case 1:
                onMoreWidgetsTabClick(rootFragment, v);
                break;
            default:
                onSearchClick(rootFragment, v);
                break;
        }
    }

    /**
     * Tab switching is left entirely to loadContentFragment; this branch only adds the tracking
     * event.
     */
    private static void onRecommendTabClick(PickerHomeRootFragment rootFragment, View v) {
        MethodRecorder.i(8025);
        rootFragment.loadContentFragment();
        TrackReporter.trackCustomEvent("tab", "desk_recommend");
        MethodRecorder.o(8025);
    }

    private static void onMoreWidgetsTabClick(PickerHomeRootFragment rootFragment, View v) {
        MethodRecorder.i(8026);
        MethodRecorder.i(8014);
        Logger2.debug("PickerHomeRootFragment", "loadMoreWidgetsFragment: ");
        // The moreWidgetsTab field gets the normal look and addWidgetsTab the selected look, so
        // the two views swap states; a null view is skipped.
        TextView recommendTab = rootFragment.moreWidgetsTab;
        if (recommendTab != null) {
            recommendTab.setBackgroundResource(R.drawable.picker_tab_bg_normal);
            recommendTab.setTextColor(ContextCompat.getColor(rootFragment.requireContext(), R.color.picker_tab_textview_color_normal));
            // Passing null resets the view to the default typeface, which drops any bold style set
            // earlier.
            recommendTab.setTypeface(null);
        }
        TextView moreWidgetsTab = rootFragment.addWidgetsTab;
        if (moreWidgetsTab != null) {
            moreWidgetsTab.setBackgroundResource(R.drawable.picker_tab_bg_select);
            moreWidgetsTab.setTextColor(ContextCompat.getColor(rootFragment.requireContext(), R.color.picker_tab_textview_color_select));
            // Style 1 is Typeface.BOLD, applied on top of the view's current typeface.
            moreWidgetsTab.setTypeface(moreWidgetsTab.getTypeface(), 1);
        }
        // INVISIBLE hides the recommend container but keeps its space in the layout, unlike GONE.
        View recommendIndicator = rootFragment.recommendContainerView;
        if (recommendIndicator != null) {
            recommendIndicator.setVisibility(View.INVISIBLE);
        }
        View moreWidgetsIndicator = rootFragment.androidContainerView;
        if (moreWidgetsIndicator != null) {
            moreWidgetsIndicator.setVisibility(View.VISIBLE);
        }
        // The fragment is built only on the first click and cached on the root fragment, so later
        // clicks reuse it. Before it is attached it receives the open source and, when present,
        // the launch intent.
        if (rootFragment.androidFragment == null) {
            TabDeskAndroidFragment fragment = new TabDeskAndroidFragment();
            fragment.onTabSelected(rootFragment.openSource);
            Intent launchIntent = rootFragment.intent;
            if (launchIntent != null) {
                fragment.onIntentReceived(launchIntent);
            }
            rootFragment.androidFragment = fragment;
        }
        TabDeskAndroidFragment moreWidgetsFragment = rootFragment.androidFragment;
        if (moreWidgetsFragment != null) {
            try {
                // Adding is skipped when the fragment is already attached, so repeated clicks put
                // no second copy into the container under MORE_WIDGETS_TAG.
                if (!moreWidgetsFragment.isAdded()) {
                    FragmentManager childFragmentManager = rootFragment.getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.setReorderingAllowed(true);
                    transaction.add(R.id.home_root_android_container, moreWidgetsFragment, PickerHomeRootFragment.MORE_WIDGETS_TAG);
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // host's state was saved, where commit would throw; the change may then be
                    // lost on restore.
                    transaction.commitAllowingStateLoss();
                }
                moreWidgetsFragment.onDestroyed();
            } catch (Exception e) {
                Logger2.error("PickerHomeRootFragment", "loadMoreWidgetsFragment failed", e);
            }
        }
        MethodRecorder.o(8014);
        TrackReporter.trackCustomEvent("tab", "desk_more_widgets");
        MethodRecorder.o(8026);
    }

    private static void onSearchClick(PickerHomeRootFragment rootFragment, View view) {
        MethodRecorder.i(8027);
        // The current limit state is stored on the root fragment and passed to startSearch, so the
        // search page opens knowing whether the limit was reached.
        rootFragment.isReady = CountLimitStrategy.Companion.getInstance().isLimited();
        PickerNavigator.startSearch(rootFragment.getActivity(), rootFragment.openSource, rootFragment.isReady, false);
        // The analytics bundle carries the desk channel and the current event source.
        Bundle params = new Bundle();
        params.putString("picker_channel", "desk");
        params.putString("from_name", AnalyticsTracker.eventSource);
        TrackReporter.trackBundleEvent(params, "picker_search_click");
        TrackReporter.trackItemClickCommon();
        MethodRecorder.o(8027);
    }
}
