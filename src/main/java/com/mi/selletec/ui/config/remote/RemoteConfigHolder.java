/*
 * Holds a single static HintConfigSaver, created when the class is initialized.
 */
package com.mi.selletec.ui.config.remote;

public abstract class RemoteConfigHolder {
    public static final HintConfigSaver instance = new HintConfigSaver();
}
