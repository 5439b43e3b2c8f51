/*
 * Routing activity that shows no screen of its own. onCreate resolves the current screen type,
 * starts the matching settings screen and then finishes itself. Three type names are handled:
 * user_both opens PASwitchSettingActivity, user_xiaomi opens IxbeNoSettingActivity in simplified
 * mode, and user_google opens GDSettingActivity.
 */
package com.mi.globalminusscreen.settings;

import android.content.Intent;
import android.os.Bundle;

import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.evrovan.ScreenTypeResolver;

public class PASettingEntranceActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/settings/PASettingEntranceActivity",
                "onCreate");
        MethodRecorder.i(10948);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/settings/PASettingEntranceActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        // getTypeName must return a non-null name. A name that matches none of the three starts
        // nothing, and the activity just closes.
        String typeName = ScreenTypeResolver.resolveScreenType().getTypeName();
        if (typeName.equals("user_both")) {
            MethodRecorder.i(10857);
            Intent intent = new Intent(PASettingEntranceActivity.this, PASwitchSettingActivity.class);
            // CLEAR_TASK combined with NEW_TASK clears the target's task before starting it,
            // unlike the CLEAR_TOP used by IxbeNoSettingActivity.launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            MethodRecorder.o(10857);
        } else if (typeName.equals("user_xiaomi")) {
            IxbeNoSettingActivity.launch(PASettingEntranceActivity.this, true);
        } else if (typeName.equals("user_google")) {
            MethodRecorder.i(10814);
            Intent intent = new Intent(PASettingEntranceActivity.this, GDSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            MethodRecorder.o(10814);
        }
        // finish runs on every path, unmatched types included, so this entrance activity is not
        // left on the back stack.
        finish();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/settings/PASettingEntranceActivity",
                "onCreate");
        MethodRecorder.o(10948);
    }
}
