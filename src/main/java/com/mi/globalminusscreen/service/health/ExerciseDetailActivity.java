/*
 * Hosts the daily exercise screen. onCreate reads the isSetGoal flag and the source name from the
 * launching intent into static fields and reports a step_second event with that source. On first
 * creation it also adds an ExerciseDailyFragment that carries both values as arguments. A back
 * press reaches the activity's default handling only when the fragment-tree walk does not claim
 * it. onStop broadcasts a package-scoped health resume action, which HealthWidgetProvider answers
 * by registering its steps observer again.
 */
package com.mi.globalminusscreen.service.health;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.base.BaseFragment;
import com.mi.globalminusscreen.service.health.detail.daily.ExerciseDailyFragment;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.List;

import app.util4.Logger2;
import app.util4.StatusBarUtil;

import app.kotlin.reflect.MergedUtils;

/**
 * details page for Health
 */
public class ExerciseDetailActivity extends BaseActivity {
    /**
     * Static, so the value set by the most recent onCreate is shared with any code that reads it
     * from the class; it stays false unless an intent carries the extra.
     */
    public static boolean isSetGoal = false;
    /**
     * Replaced by the intent's from_name extra on each creation that has an intent; getStringExtra
     * gives null when the extra is missing, so the tracking event and fragment arguments can then
     * carry null.
     */
    public static String fromName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onCreate");
        MethodRecorder.i(11320);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onCreate");
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            isSetGoal = getIntent().getBooleanExtra("isSetGoal", false);
            fromName = getIntent().getStringExtra("from_name");
        }
        if (Logger2.isDebugEnabled()) {
            StepsUpdateHelper.logDebug("ExerciseDetailActivity : isSetGoal = " + isSetGoal + ",fromName = " + fromName);
        }
        // Reported on every creation, including recreation after a configuration change, because
        // it sits outside the savedInstanceState check.
        TrackReporter.trackTwoArgEvent("step_second", fromName);
        MethodRecorder.i(11324);
        MethodRecorder.o(11324);
        MethodRecorder.i(11323);
        MethodRecorder.o(11323);
        setContentView(R.layout.nlg_activity_exercise_detail);
        StatusBarUtil.setLightBackground(getWindow(), MergedUtils.isDarkMode(this));

        MethodRecorder.i(11325);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy in the container.
        if (savedInstanceState != null) {
            MethodRecorder.o(11325);
        } else {
            String tag = "ExerciseDailyFragment";
            MethodRecorder.i(11327);
            Fragment fragment = new ExerciseDailyFragment();
            MethodRecorder.o(11327);
            Bundle bundle = new Bundle();
            // The values are also stored as fragment arguments, which survive recreation, while
            // the static fields only hold whatever the latest onCreate set.
            bundle.putSerializable("isSetGoal", isSetGoal);
            bundle.putSerializable("from_name", fromName);
            fragment.setArguments(bundle);
            FragmentManager f = getSupportFragmentManager();
            FragmentTransaction ft = f.beginTransaction();
            MethodRecorder.i(11326);
            MethodRecorder.o(11326);
            MethodRecorder.i(11328);
            String sb = "tag:".concat(tag);
            MethodRecorder.o(11328);
            // Registered under the tag tag:ExerciseDailyFragment, so a lookup by tag needs this
            // prefixed form.
            ft.add(com.xiaomi.mobileads.columbus.R.id.fragment_container, fragment, sb);
            ft.commit();

            MethodRecorder.o(11325);
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onCreate");
        MethodRecorder.o(11320);
    }

    @Override
    public final void onBackPressed() {
        MethodRecorder.i(11332);
        MethodRecorder.i(11329);
        // The back press is consumed, and the activity's default handling skipped, only when the
        // fragment walk below returns true.
        boolean consume = false;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (!fragments.isEmpty()) {
                consume = hasVisibleFragment(fragments);
            }
        }
        MethodRecorder.o(11329);
        if (!consume) {
            super.onBackPressed();
        }
        MethodRecorder.o(11332);
    }

    /**
     * Walks the list from last to first and recurses into each fragment's child fragment manager;
     * it returns true only when a nested call does, and false once every entry has been checked.
     */
    public static boolean hasVisibleFragment(List<Fragment> fragments) {
        MethodRecorder.i(11330);
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            MethodRecorder.i(11331);
            if (f != null && f.isVisible() && f.isResumed()) {
                if (f instanceof BaseFragment) {
                    BaseFragment fragment = (BaseFragment) f;
                }
            }
            MethodRecorder.o(11331);
            FragmentManager childManager = f.getChildFragmentManager();

            if (childManager != null) {
                List<Fragment> children = childManager.getFragments();
                if (!children.isEmpty()) {
                    if (hasVisibleFragment(children)) {
                        MethodRecorder.o(11330);
                        return true;
                    }
                }
            }
        }
        MethodRecorder.o(11330);
        return false;
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onResume");
        MethodRecorder.i(11321);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onResume");
        super.onResume();
        Logger2.debug("ExerciseDetailActivity", "onResume ");
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onResume");
        MethodRecorder.o(11321);
    }

    @Override
    public final void onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onStop");
        MethodRecorder.i(11322);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onStop");
        super.onStop();
        // HealthWidgetProvider.onReceive handles this action by registering the steps observer
        // again; setPackage limits delivery to receivers in this app's package.
        String action = "health.action.APPWIDGET_HEALTH_RESUME";
        StepsUpdateHelper.logDebug("ExerciseDetailActivity onStop : sendBroadcast ACTION_APPWIDGET_HEALTH_RESUME ");
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/health/ExerciseDetailActivity", "onStop");
        MethodRecorder.o(11322);
    }
}
