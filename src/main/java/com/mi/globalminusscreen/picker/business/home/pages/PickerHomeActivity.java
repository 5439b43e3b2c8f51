/*
 * Home page of the picker. It gates its content behind privacy consent, then initializes app
 * services and adds a content fragment to fragment_container. onCreate and onNewIntent both go
 * through onActivityCreated, which clears ctaAccepted, initStarted and contentLoaded and then
 * calls requestCTAPermission. That call either adds a PickerPrivacyFragment or defers to
 * PickerActivity. onCTAResult and onPageInAnimationEnd both call initAppServices, and the content
 * fragment loads only once ctaAccepted is true. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, passes downloaded MaML updates to the content fragment.
 */
package com.mi.globalminusscreen.picker.business.home.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.base.annotation.ViewModelSetting;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.base.PickerPageType;
import com.mi.globalminusscreen.picker.business.home.PickerPrivacyFragment;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.PickerWidgetClickRunnable;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.assistant.AssetTextReader;

import app.dispatch2.ActionTask;

import app.picker2.PickerActionListener;

import messenger.MessengerMessage;

import app.picker4.AndroidWidgetsDataManager;

import queue.TaskQueue;

import app.widget.RecorderUtils;

import trace.TraceHelper;

import app.util4.Logger2;
import app.util4.TaskExecutor;

@ViewModelSetting(enable = false)
public class PickerHomeActivity extends PickerActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set by onCTAResult and reset by onActivityCreated; onPageInAnimationEnd loads the content
     * fragment only while it is true.
     */
    public boolean ctaAccepted = false;
    /**
     * Guards initAppServices so providers are initialized only once per onActivityCreated cycle.
     */
    public boolean initStarted = false;
    /**
     * Guards loadContentFragment so only one content fragment is added per cycle. It is set before
     * the add is attempted, so a failed add is not retried.
     */
    public boolean contentLoaded = false;

    /**
     * Null until loadContentFragment runs; resolveIntent and updateReceiver check for null before
     * forwarding to it.
     */
    public PickerActionListener contentFragment;
    public PickerPrivacyFragment privacyFragment;

    /**
     * PickerCacheManager.broadcastMamlDownloaded: a MaML downloaded meanwhile is handed to the
     * content fragment's list (PickerActionListener.onItemChanged).
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the content fragment exists are dropped.
            if (contentFragment != null) {
                contentFragment.onItemChanged(intent.getStringExtra("product_id"), intent.getStringExtra("res_path"));
            }
        }
    };
    public boolean pendingFlag = false;

    @Override
    public PickerPageType getPageType() {
        MethodRecorder.i(16453);
        PickerPageType pickerPageType = PickerPageType.HOME;
        MethodRecorder.o(16453);
        return pickerPageType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeActivity", "onCreate");
        MethodRecorder.i(16455);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        if (Logger2.isDebug()) {
            Logger2.debug("Picker-HomeActivity", "onCreate");
        }
        setDragContentView(R.layout.pa_picker_activity_fragment);
        onActivityCreated();
        // Registered on the application-wide LocalBroadcastManager; onDestroy unregisters this
        // same receiver object.
        LocalBroadcastManager.getInstance(PAApplication.getInstance()).registerReceiver(updateReceiver, new IntentFilter("com.mi.globalminusscreen.UPDATE_MAML_DOWNLOADED"));
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeActivity",
                "onCreate");
        MethodRecorder.o(16455);
    }

    @Override
    public void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeActivity", "onDestroy");
        MethodRecorder.i(16466);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeActivity",
                "onDestroy");
        super.onDestroy();
        if (Logger2.isDebug()) {
            Logger2.debug("Picker-HomeActivity", "onDestroy");
        }
        LocalBroadcastManager.getInstance(PAApplication.getInstance()).unregisterReceiver(updateReceiver);
        // Drops widget data caches. After AssetTextReader.init, it sets AssetTextReader.loaded
        // back to false, the counterpart of onPickerCreated setting it to true.
        AndroidWidgetsDataManager.clearCaches();
        AssetTextReader.init();
        MethodRecorder.i(15090);
        AssetTextReader.loaded = false;
        TraceHelper.endTrace(15090, 2, 16466, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeActivity",
                "onDestroy");
    }

    @Override
    public void onPickerCreated() {
        MethodRecorder.i(16456);
        super.onPickerCreated();
        // Builds the picker_show tracking event from the channel, the picker group id, the cached
        // limit result and a fixed exp_id of none.
        Bundle bundle = RecorderUtils.newRecordedBundle(16457);
        bundle.putString("picker_channel", getChannel());
        String pickerGroupId = PickerDataManager.getPickerGroupId();
        bundle.putString("picker_user_test_type", pickerGroupId);
        bundle.putString("limit_result", getLimitResultCache());
        bundle.putString("exp_id", "none");
        TrackReporter.trackBundleEvent(bundle, "picker_show");
        MethodRecorder.o(16457);
        AssetTextReader.init();
        MethodRecorder.i(15089);
        AssetTextReader.loaded = true;
        MethodRecorder.o(15089);
        MethodRecorder.o(16456);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodRecorder.i(16458);
        super.onNewIntent(intent);
        setIntent(intent);
        // Removes the fragment from the previous cycle: the privacy fragment while consent is
        // still needed, the content fragment otherwise. setIntent has already run, so the
        // restarted flow reads the new intent through getIntent().
        if (PrivacyConsent.isNeedShowPrivacy()) {
            removeFragment(this.privacyFragment);
        } else {
            removeFragment((Fragment) contentFragment);
        }
        onActivityCreated();
        MethodRecorder.o(16458);
    }

    private void onActivityCreated() {
        MethodRecorder.i(16459);
        Logger2.debug("Picker-HomeActivity", "onActivityCreated: ");
        // Clearing the flags lets initAppServices and loadContentFragment run again for this
        // cycle.
        this.ctaAccepted = false;
        this.contentLoaded = false;
        this.initStarted = false;
        requestCTAPermission();
        MethodRecorder.o(16459);
    }

    @Override
    public final void requestCTAPermission() {
        MethodRecorder.i(16460);
        // A new PickerPrivacyFragment is created on every call. commitAllowingStateLoss lets the
        // add go through even after the activity state has been saved.
        if (PrivacyConsent.isNeedShowPrivacy()) {
            MethodRecorder.i(16468);
            this.privacyFragment = new PickerPrivacyFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
            supportFragmentTransaction.setReorderingAllowed(true);
            supportFragmentTransaction.add(com.xiaomi.mobileads.columbus.R.id.fragment_container, (Fragment) this.privacyFragment, "privacy_fragment");
            supportFragmentTransaction.commitAllowingStateLoss();
            MethodRecorder.o(16468);
        } else {
            super.requestCTAPermission();
        }
        MethodRecorder.o(16460);
    }

    @Override
    public void onCTAResult(boolean isCTA) {
        MethodRecorder.i(16462);
        // The base class always receives true here, whatever isCTA holds.
        super.onCTAResult(true);
        Logger2.debug("Picker-HomeActivity", "onCTAResult: ");
        MethodRecorder.i(16473);
        // Queues a HomeActivityTask, marks consent as accepted and starts app services. It then
        // posts DispatchRunnable with argument 4 to the UI thread after 200 ms.
        TaskQueue.getInstance().enqueue(new HomeActivityTask(this, 0));
        MethodRecorder.o(16473);
        this.ctaAccepted = true;
        initAppServices();
        runOnUiThreadDelay(new DispatchRunnable(this, 4),200L);
        MethodRecorder.o(16462);
    }

    @Override
    public boolean isOpenBlur() {
        MethodRecorder.i(16477);
        // HOME页面默认开启模糊
        MethodRecorder.o(16477);
        return true;
    }

    @Override
    public void resolveIntent(Intent intent) {
        MethodRecorder.i(16463);
        super.resolveIntent(intent);
        // Forwards the intent only when the content fragment exists; loadContentFragment hands
        // getIntent() to a fragment created later.
        if (contentFragment != null) {
            contentFragment.onIntentReceived(intent);
        }
        MethodRecorder.o(16463);
    }

    @Override
    public final void onPageInAnimationEnd(boolean isEnterAnimation) {
        MethodRecorder.i(16464);
        super.onPageInAnimationEnd(isEnterAnimation);
        Logger2.debug("Picker-HomeActivity", "onPageInAnimationEnd: ");
        // onCTAResult may already have started services; in that case initStarted turns this call
        // into a no-op.
        initAppServices();
        if (ctaAccepted) {
            loadContentFragment();
        }
        MethodRecorder.o(16464);
    }

    @Override
    public final int[] canSlideViewIds() {
        MethodRecorder.i(16467);
        int[] iArr = {com.miui.maml.R.id.title, R.id.parallax_layout};
        MethodRecorder.o(16467);
        return iArr;
    }

    @Override
    public boolean handleMessage(MessengerMessage message) {
        MethodRecorder.i(16465);
        // Finishes without animation only when every bit of the mask is set in messengerFlag.
        // Returning false always reports the message as not handled.
        if ((message.messengerFlag & 285212672) == 285212672) {
            finishWithoutAnimation();
        }
        MethodRecorder.o(16465);
        return false;
    }

    @Override
    public void reportAddWidget(ItemInfo itemInfo) {
        MethodRecorder.i(16476);
        super.reportAddWidget(itemInfo);
        // 统计一下
        String channel = getChannel();
        String value = getPageType().getValue();
        int i = TrackReporter.launchCount;
        MethodRecorder.i(14095);
        // Reports the widget add through TaskExecutor with first argument 1, the launch channel
        // and the HOME page type value.
        TaskExecutor.execute(new PickerWidgetClickRunnable(1, itemInfo, channel, value));
        MethodRecorder.o(14095);
        MethodRecorder.o(16476);
    }

    /**
     * Runs once per cycle: it initializes AndroidWidgetsDataManager providers with this activity
     * and submits ActionTask(29) to TaskExecutor. Later calls return at once while initStarted is
     * true.
     */
    public final void initAppServices() {
        MethodRecorder.i(16461);
        if (this.initStarted) {
            MethodRecorder.o(16461);
            return;
        }
        this.initStarted = true;
        AndroidWidgetsDataManager androidWidgetsDataManager = AndroidWidgetsDataManager.INSTANCE;
        AndroidWidgetsDataManager.initProviders(this);
        TaskExecutor.submit(new ActionTask(29));
        MethodRecorder.o(16461);
    }

    /**
     * Creates the content fragment and gives it the open-source tab and the current intent before
     * it is added under tag picker_home. commitAllowingStateLoss avoids a throw when state is
     * already saved. Any other exception is logged rather than propagated.
     */
    public final void loadContentFragment() {
        MethodRecorder.i(16469);
        Logger2.debug("Picker-HomeActivity", "loadContentFragment: ");
        if (this.contentLoaded) {
            MethodRecorder.o(16469);
            return;
        }
        this.contentLoaded = true;
        this.contentFragment = createContentFragment();
        this.contentFragment.onTabSelected(mOpenSource);
        this.contentFragment.onIntentReceived(getIntent());
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
            supportFragmentTransaction.setReorderingAllowed(true);
            supportFragmentTransaction.add(com.xiaomi.mobileads.columbus.R.id.fragment_container, (Fragment) this.contentFragment, "picker_home");
            supportFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger2.errorWithThrowable("Picker-HomeActivity", "loadContentFragment failed", e);
        }
        MethodRecorder.o(16469);
    }

    /**
     * Picks the fragment by channel: desk yields PickerHomeRootFragment, and any other value,
     * including null, yields PickerHomeFragment. Subclasses override this to host a different
     * fragment.
     */
    public PickerActionListener createContentFragment() {
        MethodRecorder.i(16471);
        if (TextUtils.equals(getChannel(), "desk")) {
            PickerHomeRootFragment pickerHomeRootFragment = new PickerHomeRootFragment();
            MethodRecorder.o(16471);
            return pickerHomeRootFragment;
        }
        PickerHomeFragment pickerHomeFragment = new PickerHomeFragment();
        MethodRecorder.o(16471);
        return pickerHomeFragment;
    }

    public final PickerActionListener getContentFragment() {
        MethodRecorder.i(16470);
        PickerActionListener pickerActionListener = this.contentFragment;
        MethodRecorder.o(16470);
        return pickerActionListener;
    }

    /**
     * 封装 remove fragment 方法
     */
    public final void removeFragment(Fragment fragment) {
        // Null or detached fragments are skipped, so callers can pass a fragment that was never
        // added. Unlike commitAllowingStateLoss, commit can throw once state is saved; the catch
        // logs that and leaves the fragment in place.
        MethodRecorder.i(16472);
        if (fragment == null || !fragment.isAdded()) {
            MethodRecorder.o(16472);
            return;
        }
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } catch (Exception exception) {
            Logger2.errorWithThrowable("Picker-HomeActivity", "remove fragment failed: " + fragment, exception);
        }
        MethodRecorder.o(16472);
    }

}
