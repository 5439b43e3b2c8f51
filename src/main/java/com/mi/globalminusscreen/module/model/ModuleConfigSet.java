/*
 * Serializable holder that groups several module configuration payloads in public fields; each
 * field is null until assigned.
 */
package com.mi.globalminusscreen.module.model;

import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutBean;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutPkgBean;

import java.io.Serializable;

/**
 * 模块配置集合
 */
public class ModuleConfigSet implements Serializable {

    /**
     * Keep this value fixed; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -6187266020638093429L;

    public InstalledPackageData client_install;
    public VideoCardPriorityConfig videoCardPriorityConfig;
    // 快捷APP
    public ShortcutPkgBean shortcut_pkg;

    public AIAssistantBlurbsData ai_blurbs;

    public ShortcutBean shortcut;

    public ZenteNexPackageData commerce_pkg;

}
