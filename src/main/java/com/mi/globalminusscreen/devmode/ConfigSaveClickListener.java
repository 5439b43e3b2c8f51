/*
 * Handles the positive click of a dialog that edits one remote config entry. It reads the text
 * field, writes that text under the pair's first element into two cached config files, and reports
 * the outcome as a Boolean to a q0_2 object. That object is built from every captured value, so
 * the adapter, position, fragment and list are handed on for the follow-up step. Nothing is stored
 * between clicks.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import androidx.camera.core.q0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.mi.globalminusscreen.core.view.ViewUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import kotlin.Pair;
import miuix.androidbasewidget.widget.EditText;
import quickadapter.BaseQuickAdapter2;

public final class ConfigSaveClickListener implements DialogInterface.OnClickListener {
    /**
     * Adapter handed on to the result object, together with position, fragment and recyclerView.
     */
    public final BaseQuickAdapter2 callback;
    public final FirebaseConfigListFragment fragment;
    public final EditText input;
    /**
     * Only the first element, the config key, is read here; the whole pair is passed on to the
     * result object.
     */
    public final Pair<String, String> keyValue;
    public final int position;
    public final RecyclerView recyclerView;

    /**
     * Parameter order differs from field order, so callers must follow this signature.
     */
    public ConfigSaveClickListener(EditText editText, Pair<String, String> keyValue, BaseQuickAdapter2 callback, int position, FirebaseConfigListFragment fragment, RecyclerView recyclerView) {
        this.input = editText;
        this.keyValue = keyValue;
        this.callback = callback;
        this.position = position;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText editText = this.input;
        Pair<String, String> pair = this.keyValue;
        BaseQuickAdapter2 baseQuickAdapter2 = this.callback;
        int adapterPosition = this.position;
        FirebaseConfigListFragment firebaseConfigListFragment = this.fragment;
        RecyclerView recyclerView = this.recyclerView;
        MethodRecorder.i(1599);
        // String.valueOf turns a null text into the string "null", which would then be saved as
        // the value.
        String valueOf = String.valueOf(editText.getText());
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String key = pair.getFirst();
        // The result object is built before any write, so every path below reports through d
        // exactly once.
        q0_2 resultCallback = new q0_2(pair, valueOf, baseQuickAdapter2, adapterPosition, firebaseConfigListFragment, recyclerView);
        MethodRecorder.i(10677);
        // Without a remote config instance the result is FALSE and no file is touched.
        if (configManager.remoteConfig == null) {
            resultCallback.d(Boolean.FALSE);
            MethodRecorder.o(10677);
        } else {
            // The value is written to both the activated and the default config cache files.
            String activateFile = ViewUtils.concat("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_activate.json");
            String defaultsFile = ViewUtils.concat("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_defaults.json");
            // The && short-circuits: if the activated write fails, the defaults file is not
            // written; if only the defaults write fails, the activated file keeps the new value
            // while the result is still FALSE.
            if (configManager.updateCachedConfig(activateFile, "activatedConfigsCache", key, valueOf)
                    && configManager.updateCachedConfig(defaultsFile, "defaultConfigsCache", key, valueOf)) {
                resultCallback.d(Boolean.TRUE);
            } else {
                resultCallback.d(Boolean.FALSE);
            }
            MethodRecorder.o(10677);
        }
        MethodRecorder.o(1599);
    }
}
