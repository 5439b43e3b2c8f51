/*
 * Hosts a DevelopModeFrag under a "DEV MODE" title with the preference theme. start launches the
 * activity as the root of a new task. onCreate applies the theme, sets up the action bar and
 * attaches a new fragment, or reuses the one restored with the activity, keeping it in
 * developModeFragment. onActivityResult hands each result to that fragment after the activity's
 * own handling.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.CommonUtils;

import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.appcompat.app.b_2;
import miuix.appcompat.internal.app.widget.o_2;

public class DevActivity extends BaseActivity {
    public DevelopModeFrag developModeFragment;

    public static void start(Context context) {
        MethodRecorder.i(16002);
        Intent intent = new Intent(context, DevActivity.class);
        // NEW_TASK lets a non-activity context, such as a receiver's, start it. CLEAR_TASK with it
        // first clears any existing task for this activity, so it becomes the task's root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        MethodRecorder.o(16002);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodRecorder.i(16004);
        super.onActivityResult(requestCode, resultCode, data);
        // The field stays null until onCreate sets it, and results arriving before then reach only
        // the activity.
        if (developModeFragment != null) {
            developModeFragment.onActivityResult(requestCode, resultCode, data);
        }
        MethodRecorder.o(16004);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/devmode/DevActivity", "onCreate");
        MethodRecorder.i(16003);
        // The trace opened here is closed by the matching onTraceEnd at the end of onCreate, so
        // any new return path must close it too.
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/devmode/DevActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Set before the fragment is added, so the fragment's views are built with this theme.
        setTheme(com.mi.globalminusscreen.R.style.AppTheme_Preference);
        b_2 actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            ((o_2) actionBar).g.setTitle("DEV MODE");
            actionBar.r(false);
        }
        CommonUtils.applyNightNavigationBarColor(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The fragment fills android.R.id.content, the activity's root content view, so no layout
        // file is inflated. A fragment restored after recreation is reused instead of adding another.
        Fragment existing = supportFragmentManager.findFragmentById(android.R.id.content);
        if (existing instanceof DevelopModeFrag) {
            developModeFragment = (DevelopModeFrag) existing;
        } else {
            developModeFragment = new DevelopModeFrag();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(android.R.id.content, developModeFragment, null);
            // commit() only schedules the add, but the field is already set, so onActivityResult
            // can forward right away.
            transaction.commit();
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/devmode/DevActivity", "onCreate");
        MethodRecorder.o(16003);
    }
}
