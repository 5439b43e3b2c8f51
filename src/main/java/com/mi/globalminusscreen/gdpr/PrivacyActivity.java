/*
 * Hosts a PrivacyLayout screen that is started with an optional intent for later use. start wraps
 * the caller's intent in an extra. onCreate reads it back and passes it, together with the
 * activity, to the layout's dismiss callback, while the cancel callback gets only the activity. An
 * optional calling package extra is copied into the layout before the listeners are set.
 */
package com.mi.globalminusscreen.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.devmode.TaggedCallback;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import com.mi.globalminusscreen.R;
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public class PrivacyActivity
        extends BaseActivity {
    public static final int NO_FLAGS = 0;

    public static void start(Context context, Intent originIntent) {
        MethodRecorder.i(14397);
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("extra_origin_intent", originIntent);

        // Starting an activity from a non-Activity context such as an Application or service needs
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also clears any existing task for this activity
        // first.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        AppUtils.startActivitySafely(context, intent);
        MethodRecorder.o(14397);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/PrivacyActivity", "onCreate");
        MethodRecorder.i(14399);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/PrivacyActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity_layout);
        // The result is null when the activity was launched without the extra that start adds, and
        // it is passed on to TaggedCallback as it is.
        Intent originIntent = getIntent().getParcelableExtra("extra_origin_intent");
        PrivacyLayout privacyLayout = findViewById(R.id.privacy_layout);
        String packageName = getIntent().getStringExtra("extra_calling_package");
        // A missing or empty package extra leaves the layout's callingPackage unchanged.
        if (!TextUtils.isEmpty(packageName)) {
            privacyLayout.callingPackage = packageName;
        }
        privacyLayout.setOnDismissListener(new TaggedCallback(22, this, originIntent));
        privacyLayout.setOnCancelListener(new SearchResultListener(this, 4));
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/PrivacyActivity", "onCreate");
        MethodRecorder.o(14399);
    }
}
