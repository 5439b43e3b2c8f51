/*
 * Callback receiving an int and the FunctionLaunch of a clicked launch grid item.
 */
package com.mi.globalminusscreen.ui.adapter;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;

public interface LaunchGridAdapter$OnClickListener {
        void onItemClick(int i, FunctionLaunch functionLaunch);
    }
