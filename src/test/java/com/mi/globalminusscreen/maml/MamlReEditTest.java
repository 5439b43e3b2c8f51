package com.mi.globalminusscreen.maml;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.ViewModelProvider;

import com.mi.globalminusscreen.AppTestRunner;
import com.miui.maml.component.MamlView;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.maml.widget.edit.MamlutilKt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A placed MaML widget opened again in its editor (the edit link that the card gives, with the config that the editor
 * saved for it) shows the user's saved edits in its preview.
 */
@RunWith(AppTestRunner.class)
public class MamlReEditTest {

    @Test
    public void reEditShowsTheSavedConfig() throws Exception {
        String configPath = MamlWidgetCompat.getConfigPath(101230001, RuntimeEnvironment.getApplication());
        Files.write(new File(configPath).toPath(),
                "{\"textConfig\":{\"city\":\"Lisbon\"},\"onOffConfig\":{\"show_date\":false}}".getBytes(StandardCharsets.UTF_8));
        String resPath = RuntimeEnvironment.getApplication().getFilesDir() + "/maml/res/clock";
        Intent edit = new Intent(Intent.ACTION_EDIT,
                Uri.parse(MamlutilKt.createLink("clock", "2x2", resPath, configPath, true)));

        EditMamlWidgetActivity editor = Robolectric.buildActivity(EditMamlWidgetActivity.class, edit).setup().get();
        // The engine's resource parser is a stand-in that reads no widget, so the widget is given where it posts it.
        MamlResource info = new MamlResource("clock", 1, "clock", "Clock", null, null, null, null, null, true, false,
                null, false, null, null, null);
        new ViewModelProvider(editor.fragment).get(MamlConfigViewModel.class).getOnOffLiveData()
                .setValue(new MamlWidget(info, Pair.create(2, 2), resPath, "", null, true, null));
        // the config is read by a worker and handed to the preview on the main thread
        MamlView preview = editor.fragment.getMamlView();
        for (int i = 0; i < 100 && preview.getVariableString("city") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Lisbon", preview.getVariableString("city"));
        assertEquals("0", preview.getVariableString("show_date"));
    }
}
