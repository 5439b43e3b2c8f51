// Stand-in for the maker's MAML widget-edit helpers: the local id and preview mode a MAML view carries, and a user's saved
// edits (OneConfig) put back into the view's variables.
package com.miui.maml.widget.edit;

import com.google.gson.Gson;
import com.miui.maml.component.MamlView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class WidgetEditSave {
    private WidgetEditSave() {
    }

    public static void setLocalId(MamlView view, String localId) {
        view.setLocalId(localId);
    }

    public static String getLocalId(MamlView view) {
        return view.getLocalId();
    }

    public static void setInPreviewMode(MamlView view, boolean inPreviewMode) {
        view.setInPreviewMode(inPreviewMode);
    }

    /** Reads the saved config (the JSON the edit screen writes) at path and puts it back into the view; a missing or unreadable file does nothing. */
    public static void restoreFromConfigPath(MamlView view, String path) {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return;
        }
        OneConfig config = new Gson().fromJson(text, OneConfig.class);
        if (config != null) {
            restoreMamlView(config, view);
        }
    }

    /** Puts each saved text, text size, switch and date of the config into the view under its name, then redraws it. */
    public static void restoreMamlView(OneConfig config, MamlView view) {
        Map<String, String> texts = config.getTextConfig();
        if (texts != null) {
            for (Map.Entry<String, String> entry : texts.entrySet()) {
                view.putVariableString(entry.getKey(), entry.getValue(), 0);
            }
        }
        Map<String, Integer> textSizes = config.getTextSizeConfig();
        if (textSizes != null) {
            for (Map.Entry<String, Integer> entry : textSizes.entrySet()) {
                view.putVariableNumber(entry.getKey(), entry.getValue(), 0);
            }
        }
        Map<String, Boolean> switches = config.getOnOffConfig();
        if (switches != null) {
            for (Map.Entry<String, Boolean> entry : switches.entrySet()) {
                view.putVariableNumber(entry.getKey(), Boolean.TRUE.equals(entry.getValue()) ? 1 : 0, 0);
            }
        }
        DateSetSaveConfig date = config.getDateSetConfig();
        if (date != null) {
            view.putVariableNumber(date.getName(), date.getDate(), 0);
            if (date.getRepeatName() != null) {
                view.putVariableNumber(date.getRepeatName(), date.getRepeatValue(), 0);
            }
        }
        view.requestUpdate();
    }
}
