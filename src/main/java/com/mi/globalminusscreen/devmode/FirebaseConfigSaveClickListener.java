/*
 * Reads the edited text and writes it under the pair's key, first into the activated cache file
 * and then into the defaults cache file. Both file names are built from the current Firebase
 * application id. Only if both writes report true does the adapter row at position get the new
 * value and rebind. A Toast shows Success or Fail in every case.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;
import android.widget.Toast;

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
 * reports success or failure.
 */
public final class FirebaseConfigSaveClickListener implements DialogInterface.OnClickListener {
    /**
     * data must be a mutable list with an entry at $position, because showSaveResult replaces that
     * entry in place.
     */
    public final BaseAdapter2 $configHolder;
    public final FirebaseConfigListFragment $fragment;
    public final EditText $editText;
    /**
     * Only the key is read. The old value is replaced, never consulted.
     */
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
        // Read once, so the same string is written to both files and shown in the row.
        String value = String.valueOf(this.$editText.getText());
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        String key = this.$keyValuePair.getFirst();
        MethodRecorder.i(12834);
        // With no remote config instance, nothing is written. The row stays unchanged and Fail is
        // shown.
        if (manager.remoteConfig == null) {
            showSaveResult(value, false);
            MethodRecorder.o(12834);
        } else {
            // The name has the form frc_<applicationId>_firebase_activate.json. For an application
            // id X the file is frc_X_firebase_activate.json, and the defaults file is
            // frc_X_firebase_defaults.json.
            String activateFile = Strings.concat("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_activate.json");
            String defaultsFile = Strings.concat("frc_",
                    FirebaseApp.getInstance().getOptions().getApplicationId(), "_firebase_defaults.json");
            // The && short-circuits. If the activated update fails, the defaults file is never
            // touched. If the defaults update fails after the activated one succeeded, the
            // activated file keeps the new value while the row still shows the old one.
            if (manager.updateCachedConfig(activateFile, "activatedConfigsCache", key, value)
                    && manager.updateCachedConfig(defaultsFile, "defaultConfigsCache", key, value)) {
                showSaveResult(value, true);
            } else {
                showSaveResult(value, false);
            }
            MethodRecorder.o(12834);
        }
        MethodRecorder.o(5428);
    }

    /**
     * The save's result, worded as the reset's (PageController.showResult). On success the edited
     * row shows the new value.
     */
    private void showSaveResult(String value, boolean success) {
        if (success) {
            // The new Pair keeps the original key and holds the value as a String, whatever type
            // the old value had. notifyItemChanged then rebinds only that row.
            this.$configHolder.data.set(this.$position, new Pair<>(this.$keyValuePair.getFirst(), value));
            this.$configHolder.notifyItemChanged(this.$position);
        }
        // The application context of the list's view is used. Fail is shown both for a missing
        // config instance and for a failed write.
        Toast.makeText(this.$recyclerView.getContext().getApplicationContext(), success ? "Success" : "Fail",
                Toast.LENGTH_SHORT).show();
    }
}
