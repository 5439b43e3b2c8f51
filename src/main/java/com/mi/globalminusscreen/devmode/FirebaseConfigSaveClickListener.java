package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.BaseAdapter2;
import com.google.firebase.FirebaseApp;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Pair;

import miuix.androidbasewidget.widget.EditText;

import app.config2.RemoteConfigManager;
import app.ads.Strings;

/**
 * Saves an edited remote-config value into both the activated and the defaults cache files, then
 * reports success or failure through the f_2 callback.
 */
public final class FirebaseConfigSaveClickListener implements DialogInterface.OnClickListener {
    public final BaseAdapter2 $configHolder;
    public final FirebaseConfigListFragment $fragment;
    public final EditText $editText;
    public final Pair<String, ?> $keyValuePair;
    public final RecyclerView $recyclerView;
    public final int $position;

    public FirebaseConfigSaveClickListener(EditText editText, Pair<String, ?> pair, BaseAdapter2 baseAdapter2, int position, FirebaseConfigListFragment firebaseConfigListFragment, RecyclerView recyclerView) {
        this.$editText = editText;
        this.$keyValuePair = pair;
        this.$configHolder = baseAdapter2;
        this.$position = position;
        this.$fragment = firebaseConfigListFragment;
        this.$recyclerView = recyclerView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MethodRecorder.i(5428);
        String value = String.valueOf(this.$editText.getText());
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        String key = (String) this.$keyValuePair.getFirst();
        androidx.javascriptengine.f_2 resultCallback = new androidx.javascriptengine.f_2(this.$keyValuePair, value,
                this.$configHolder, this.$position, this.$fragment, this.$recyclerView);
        MethodRecorder.i(12834);
        // Without a remote config the callback gets false and no file is touched.
        if (manager.remoteConfig == null) {
            resultCallback.f(Boolean.FALSE);
            MethodRecorder.o(12834);
        } else {
            // Both file names embed the Firebase application id between "frc_" and the suffix.
            String activateFile = Strings.concat("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_activate.json");
            String defaultsFile = Strings.concat("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_defaults.json");
            // && short-circuits, so the defaults file is updated only when the activate file
            // update succeeds. If the second update fails, the first file keeps the new value
            // while false is reported.
            if (manager.updateCachedConfig(activateFile, "activatedConfigsCache", key, value)
                    && manager.updateCachedConfig(defaultsFile, "defaultConfigsCache", key, value)) {
                resultCallback.f(Boolean.TRUE);
            } else {
                resultCallback.f(Boolean.FALSE);
            }
            MethodRecorder.o(12834);
        }
        MethodRecorder.o(5428);
    }
}
