/*
 * Takes the text typed into a dialog's edit field and stores it as the new remote-config value for
 * one key, then tells a callback built from the same pair, adapter, position, fragment and list
 * whether the write worked. The key is the first element of the pair. The value is written to two
 * cached files in turn, and the callback gets TRUE only when both writes succeed.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.camera.core.q0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Pair;

import miuix.androidbasewidget.widget.EditText;

import com.mi.selletec.ui.config.remote.RemoteConfig;

import sourcelist.SourceListAdapter;

public final class DevConfigClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final Pair configPair;
    public final SourceListAdapter adapter;
    public final int position;
    public final FirebaseConfigListFragment fragment;
    public final RecyclerView recyclerView;

    public DevConfigClickListener(EditText editText, Pair configPair, SourceListAdapter adapter, int position, FirebaseConfigListFragment fragment, RecyclerView recyclerView) {
        this.editText = editText;
        this.configPair = configPair;
        this.adapter = adapter;
        this.position = position;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fields are copied into locals once so that the callback constructed below receives
        // the same pair, adapter, position, fragment and list that this listener was created with.
        AppCompatEditText appCompatEditText = this.editText;
        Pair pair = this.configPair;
        SourceListAdapter sourceListAdapter = this.adapter;
        int position = this.position;
        FirebaseConfigListFragment firebaseConfigListFragment = this.fragment;
        RecyclerView recyclerView = this.recyclerView;
        MethodRecorder.i(966);
        // String.valueOf turns a null Editable into the text "null" rather than throwing, so that
        // string would be stored as the value.
        String value = String.valueOf(appCompatEditText.getText());
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        String key = (String) pair.getFirst();
        q0_2 callback = new q0_2(pair, value, sourceListAdapter, position, firebaseConfigListFragment, recyclerView);
        // This inner recorder pair is opened here and closed in both branches below, so every path
        // leaves it balanced before the outer 966 pair closes.
        MethodRecorder.i(11736);
        // With no Firebase config instance, no file is touched and the callback is told the update
        // failed.
        if (remoteConfig.firebaseConfig == null) {
            callback.d(Boolean.FALSE);
            MethodRecorder.o(11736);
        } else {
            // Update the value in both the activated and the defaults cache files
            String activateFile = "frc_"
                    + FirebaseApp.getInstance().getOptions().getApplicationId() + "_firebase_activate.json";
            // The two file names differ only in their suffix and share the same application-id
            // part taken from the default FirebaseApp options.
            String defaultsFile = "frc_"
                    + FirebaseApp.getInstance().getOptions().getApplicationId() + "_firebase_defaults.json";
            // The && short-circuits: if the activated cache update fails, the defaults file is not
            // written and FALSE is reported. If the activated update succeeds but the defaults
            // update fails, the activated file keeps the new value while FALSE is still reported.
            if (remoteConfig.updateCachedValue(activateFile, "activatedConfigsCache", key, value)
                    && remoteConfig.updateCachedValue(defaultsFile, "defaultConfigsCache", key, value)) {
                callback.d(Boolean.TRUE);
            } else {
                callback.d(Boolean.FALSE);
            }
            MethodRecorder.o(11736);
        }
        MethodRecorder.o(966);
    }
}
