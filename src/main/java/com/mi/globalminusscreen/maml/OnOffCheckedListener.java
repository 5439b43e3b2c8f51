/*
 * Handles a toggle of an on/off option in the MaML widget editor. It writes the new state as a
 * numeric variable named after the config, 1 for on and 0 for off. It then passes the state to the
 * owner's view model and reports an "on_off" edit click with the owner's implId and xy.
 */
package com.mi.globalminusscreen.maml;

import android.widget.CompoundButton;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.maml.widget.edit.OnOffConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import miuix.slidingwidget.widget.SlidingButton;

public final class OnOffCheckedListener
        implements CompoundButton.OnCheckedChangeListener
{
    public final OnOffConfig config;
    public final SlidingButton slidingButton;
    public final MamlEditContext owner;

    public OnOffCheckedListener(OnOffConfig config, SlidingButton slidingButton, MamlEditContext owner)
    {
        this.config = config;
        this.slidingButton = slidingButton;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        MethodRecorder.i(7585);
        // 获取配置名称
        String name = config.getName();
        // The log string is built only when debug logging is on, which avoids string work on every
        // toggle.
        boolean debugEnabled = AppLog.isDebugEnabled();
        if (debugEnabled)
        {
            // The log shows slidingButton's state, which may not be the same view as buttonView.
            AppLog.logDebug("mamlWidgetSdk", "addOnOff---saveConfigFromChange=" + name + ", slide.isChecked=" + slidingButton.isChecked());
        }
        int value = isChecked ? 1 : 0;
        owner.putNumberVariable(value, name);
        owner.viewModel.updateOnOff(config, isChecked);
        TrackReporter.trackEditClick("on_off", owner.implId, owner.xy);
        MethodRecorder.o(7585);
    }
}
