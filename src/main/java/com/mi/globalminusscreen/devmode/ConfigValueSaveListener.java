/*
 * Saves an edited config value when the dialog's button is clicked. It takes the text from the
 * EditText and uses the pair's first element as the key. It writes the value into two cached
 * config files, an activate file and a defaults file, whose names are built from the Firebase
 * application id. It passes one Boolean result to q0_2.f, which is built from the pair, value,
 * adapter, index, fragment and RecyclerView. The result is TRUE only if both writes report
 * success.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import androidx.camera.core.q0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.miui.ixnefen.block.core.MethodRecorder;

import adapter.BaseCardAdapter;
import kotlin.Pair;
import remoteconfig.ConfigManager;

import miuix.androidbasewidget.widget.EditText;

public final class ConfigValueSaveListener implements DialogInterface.OnClickListener {
    public final BaseCardAdapter callback;
    public final EditText editText;
    public final FirebaseConfigListFragment fragment;
    public final int index;
    public final Pair pair;
    public final RecyclerView recyclerView;

    public ConfigValueSaveListener(EditText editText, Pair pair, BaseCardAdapter callback, int index, FirebaseConfigListFragment fragment, RecyclerView recyclerView) {
        this.editText = editText;
        this.pair = pair;
        this.callback = callback;
        this.index = index;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText editText = this.editText;
        Pair pair = this.pair;
        BaseCardAdapter callback = this.callback;
        int index = this.index;
        FirebaseConfigListFragment fragment = this.fragment;
        RecyclerView recyclerView = this.recyclerView;
        MethodRecorder.i(3943);
        // String.valueOf turns null text into the four-character string "null" rather than
        // failing.
        String value = String.valueOf(editText.getText());
        ConfigManager configManager = ConfigManager.getInstance();
        // The pair's first element must be a String, or this cast throws.
        String key = (String) pair.getFirst();
        q0_2 onSaved = new q0_2(pair, value, callback, index, fragment, recyclerView);
        MethodRecorder.i(14042);
        // Without a remote config instance, FALSE is reported and neither file is touched.
        if (configManager.remoteConfig == null) {
            onSaved.f(Boolean.FALSE);
            MethodRecorder.o(14042);
        } else {
            String activateFile = logging.LogHelper.concatThree("frc_", FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_activate.json");
            String defaultsFile = logging.LogHelper.concatThree("frc_", FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_defaults.json");
            // The && short-circuits, so if the activate cache update fails, the defaults file is
            // never updated and the two files can differ.
            if (configManager.updateCachedValue(activateFile, "activatedConfigsCache", key, value) && configManager.updateCachedValue(defaultsFile, "defaultConfigsCache", key, value)) {
                onSaved.f(Boolean.TRUE);
            } else {
                onSaved.f(Boolean.FALSE);
            }
            MethodRecorder.o(14042);
        }
        MethodRecorder.o(3943);
    }
}
