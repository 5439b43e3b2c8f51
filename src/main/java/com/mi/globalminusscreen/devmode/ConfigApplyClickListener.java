/*
 * On a dialog button click, reads the text typed into an EditText and writes it under the pair's
 * first element, a String key, into two cached Firebase Remote Config files: the activated one and
 * the defaults one. The outcome goes as a Boolean to f on a q0_2 object built from the pair, the
 * value, the adapter, the position, the fragment and the RecyclerView. When RemoteConfigManager
 * has no remoteConfig, no file is touched and FALSE is passed at once.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import androidx.camera.core.q0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.RemoteConfigManager;

import com.google.firebase.FirebaseApp;
import com.mi.globalminusscreen.database.dao.DaoUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Pair;

import miuix.androidbasewidget.widget.EditText;

import adapter.BaseRecyclerAdapter2;

public final class ConfigApplyClickListener implements DialogInterface.OnClickListener {

    public final EditText editText;
    public final Pair keyValuePair;
    public final BaseRecyclerAdapter2 configHolder;
    public final int position;
    public final RecyclerView recyclerView;
    public final FirebaseConfigListFragment configListFragment;

    public ConfigApplyClickListener(EditText editText, Pair keyValuePair, BaseRecyclerAdapter2 configHolder, int position, FirebaseConfigListFragment configListFragment, RecyclerView recyclerView) {
        this.editText = editText;
        this.keyValuePair = keyValuePair;
        this.configHolder = configHolder;
        this.position = position;
        this.configListFragment = configListFragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MethodRecorder.i(6651);
        // String.valueOf turns a null Editable into the four-character text "null" rather than
        // throwing, so that text would be written as the value.
        String value = String.valueOf(editText.getText());
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // The pair's first element must be a String, or this cast throws before anything is
        // written.
        String key = (String) keyValuePair.getFirst();
        q0_2 callback = new q0_2(keyValuePair, value, configHolder, position, configListFragment, recyclerView);
        MethodRecorder.i(11033);
        if (remoteConfigManager.remoteConfig == null) {
            callback.f(Boolean.FALSE);
            MethodRecorder.o(11033);
        } else {
            // Write the value into both the activated and the default config caches
            String activatePath = DaoUtils.concatThree("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_activate.json");
            // Both file names share the current Firebase app's application id and differ only in
            // their suffix.
            String defaultsPath = DaoUtils.concatThree("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_defaults.json");
            // The && short-circuits: if the activated write fails, the defaults file is never
            // attempted. If the activated write succeeds and the defaults write fails, FALSE is
            // reported, and the first write is not undone here.
            if (remoteConfigManager.updateCachedConfig(activatePath, "activatedConfigsCache", key, value)
                    && remoteConfigManager.updateCachedConfig(defaultsPath, "defaultConfigsCache", key, value)) {
                callback.f(Boolean.TRUE);
            } else {
                callback.f(Boolean.FALSE);
            }
            // Reached on both outcomes, so the 11033 pair stays balanced on this branch as on the
            // null branch.
            MethodRecorder.o(11033);
        }
        MethodRecorder.o(6651);
    }

}
