/*
 * Lets child views register as observers of activity results and routes each result to them, while
 * wrapping lifecycle and public methods in tracing calls. addActivityResultObserver and
 * removeActivityResultObserver manage a lazily created list. onActivityResult walks that list in
 * registration order and compares each observer's request code with the incoming one. A matching
 * observer refreshes its view unless the result code is 3004, and a non-matching one only gets a
 * log line. The CTA and fragment-message methods do nothing here beyond tracing.
 */
package com.mi.globalminusscreen.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.support.EditItemCallback;

import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.edit.items.IntentEditItemView;

import java.util.ArrayList;

import app.util4.Logger2;

import app.ads.Strings;

public class BasicActivity extends BaseActivity {
    /**
     * Stays null until the first observer is added, so every reader checks for null; duplicates
     * are kept because it is a plain list.
     */
    private ArrayList<EditItemCallback> mActivityResultObservers;

    public void addActivityResultObserver(EditItemCallback observer) {
        // Each MethodRecorder.i call is paired with an o call carrying the same id on every exit
        // path of the method.
        MethodRecorder.i(9684);
        if (mActivityResultObservers == null) {
            mActivityResultObservers = new ArrayList<>();
        }
        mActivityResultObservers.add(observer);
        MethodRecorder.o(9684);
    }

    public int getActivityResultObserverSize() {
        MethodRecorder.i(9686);
        int size = mActivityResultObservers == null ? 0 : mActivityResultObservers.size();
        MethodRecorder.o(9686);
        return size;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MethodRecorder.i(9687);
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityResultObservers != null && !mActivityResultObservers.isEmpty()) {
            for (EditItemCallback editItemCallback : mActivityResultObservers) {
                // Observers must be IntentEditItemView instances, since each is cast to that type
                // to read its requestCode.
                IntentEditItemView itemView = (IntentEditItemView) editItemCallback;
                MethodRecorder.i(5706);
                int itemRequestCode = itemView.requestCode;
                Bundle extras = null;
                // Several observers may share a request code; every one that matches is handled,
                // not just the first.
                if (requestCode == itemRequestCode) {
                    // Extras are read only for logging, and stay null when no Intent came back.
                    if (data != null) {
                        extras = data.getExtras();
                    }
                    Logger2.info("BasicEditItemView",
                            Strings.concat(itemRequestCode, "onActivityResult: ", resultCode,
                                    " continue exec, resultCode=", ", data.extras=")
                            .append(extras).toString());
                    // 3004 结果码不刷新视图
                    if (resultCode == 3004) {
                        // Closes the per-observer trace before skipping, so the i and o calls stay
                        // balanced.
                        MethodRecorder.o(5706);
                        continue;
                    }
                    Logger2.info("BasicEditItemView", "onActivityResult : update maml view.");
                    itemView.updateMamlView();
                } else {
                    if (data != null) {
                        extras = data.getExtras();
                    }
                    Logger2.info("BasicEditItemView",
                            Strings.concat(requestCode, "onActivityResult: [", itemRequestCode, " != ",
                                    " : not exec, only print data info], resultCode=").append(resultCode)
                            .append(", data.extras=").append(extras).toString());
                }
                MethodRecorder.o(5706);
            }
        }
        MethodRecorder.o(9687);
    }

    public void requestCTAPermission() {
        MethodRecorder.i(9681);
        // Grants the result at once with true, so an override of onCTAResult runs synchronously
        // inside this call.
        onCTAResult(true);
        MethodRecorder.o(9681);
    }

    /**
     * Does nothing here beyond tracing; any reaction to the result lies in overrides.
     */
    public void onCTAResult(boolean result) {
        MethodRecorder.i(9682);
        MethodRecorder.o(9682);
    }

    /**
     * Empty apart from tracing, so any handling of what and data lies in overrides.
     */
    public void onHandleFromFragment(int what, Object data) {
        MethodRecorder.i(9683);
        MethodRecorder.o(9683);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/base/BasicActivity", "onCreate");
        MethodRecorder.i(9680);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/base/BasicActivity", "onCreate");
        super.onCreate(savedInstanceState);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/base/BasicActivity", "onCreate");
        MethodRecorder.o(9680);
    }

    public void removeActivityResultObserver(EditItemCallback observer) {
        MethodRecorder.i(9685);
        if (mActivityResultObservers == null) {
            MethodRecorder.o(9685);
            return;
        }
        // Removes only the first equal entry, so an observer added twice still receives results
        // after one removal.
        mActivityResultObservers.remove(observer);
        MethodRecorder.o(9685);
    }

    @Override
    public void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/base/BasicActivity", "onDestroy");
        MethodRecorder.i(9688);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/base/BasicActivity", "onDestroy");
        super.onDestroy();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/base/BasicActivity", "onDestroy");
        MethodRecorder.o(9688);
    }
}
