/*
 * Handles a sliding on/off switch while a MAML widget is being edited. The new state is stored as
 * 1 or 0 under the config's name, pushed into the owner's config holder, and then reported as an
 * "on_off" edit click with the owner's tracking package and widget name.
 */
package com.mi.globalminusscreen.maml;

import android.widget.CompoundButton;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.maml.widget.edit.OnOffConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.slidingwidget.widget.SlidingButton;
import app.util4.Logger2;

public final class MamlOnOffCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final OnOffConfig config;
    public final SlidingButton slidingButton;
    public final ColorSelectInfo owner;

    public MamlOnOffCheckedListener(OnOffConfig config, SlidingButton slidingButton, ColorSelectInfo colorSelectInfo) {
        this.config = config;
        this.slidingButton = slidingButton;
        this.owner = colorSelectInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MethodRecorder.i(1237);
        // The debug string is built only when debug logging is on. It logs the button's current
        // isChecked() alongside the config name.
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("mamlWidgetSdk",
                "addOnOff---saveConfigFromChange=" + config.getName() + ", slide.isChecked=" + slidingButton.isChecked());
        }
        // The state is saved as an int keyed by config name, so checked becomes 1 and unchecked
        // becomes 0.
        owner.saveConfigValue(
                isChecked ? 1 : 0,
                config.getName()
        );
        owner.configHolder.updateOnOffState(
                config,
                isChecked
        );
        TrackReporter.trackEditClick(
                "on_off",
                owner.trackPackage,
                owner.trackWidgetName
        );
        MethodRecorder.o(1237);
    }

}
