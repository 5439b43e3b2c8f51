package com.mi.globalminusscreen.maml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivityTest;
import com.miui.maml.component.MamlView;
import com.miui.maml.widget.edit.BaseConfig;
import com.miui.maml.widget.edit.EditTextConfig;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.maml.widget.edit.MamlutilKt;
import com.miui.maml.widget.edit.OnOffConfig;
import com.miui.maml.widget.edit.TextSizeConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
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

    @Before
    @After
    public void newProcess() {
        PickerDetailActivityTest.processStartsAfresh();
    }

    /**
     * The first edit's values (a city typed, its size moved with the arrow key, the date switched off), saved by its
     * add button, come back in the rows of a re-edit opened with the card's edit link; its save, with the city
     * changed, keeps the size and the switch.
     */
    @Test
    public void reEditShowsAndKeepsTheFirstEditsValues() throws Exception {
        String resPath = RuntimeEnvironment.getApplication().getFilesDir() + "/maml/res/clock";
        EditMamlWidgetActivity editor = openClock(
                "pa://com.mi.globalminusscreen/editmaml?id=clock&type=2x2&resourcePath=" + resPath + "&from=pa", resPath);
        View rows = editor.fragment.getEditItems().getEditRoot();
        ((EditText) rows.findViewById(R.id.et_content)).setText("Lisbon");
        for (int size = 14; size < 20; size++) {
            rows.findViewById(R.id.seekbar).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        rows.findViewById(R.id.slide).performClick();
        editor.findViewById(R.id.confirm_button).performClick();
        File[] configs = {};
        for (int i = 0; i < 100 && configs.length == 0; i++) {
            Thread.sleep(50);
            configs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "maml/config").listFiles();
        }
        String saved = "{\"textConfig\":{\"city\":\"Lisbon\"},\"textSizeConfig\":{\"city_size\":20},"
                + "\"onOffConfig\":{\"show_date\":false}}";
        assertEquals(saved, awaitText(configs[0], saved));

        editor = openClock(MamlutilKt.createLink("clock", "2x2", resPath, configs[0].getPath(), true), resPath);
        rows = editor.fragment.getEditItems().getEditRoot();
        assertEquals("Lisbon", ((EditText) rows.findViewById(R.id.et_content)).getText().toString());
        assertEquals(20 - 12, ((SeekBar) rows.findViewById(R.id.seekbar)).getProgress());
        assertFalse(((CompoundButton) rows.findViewById(R.id.slide)).isChecked());
        ((EditText) rows.findViewById(R.id.et_content)).setText("Porto");
        editor.findViewById(R.id.confirm_button).performClick();
        saved = saved.replace("Lisbon", "Porto");
        assertEquals(saved, awaitText(configs[0], saved));
    }

    /** The clock widget and its settings (a city, its size from 12 to 30, the date's switch), given where the engine's parsers post them. */
    private static EditMamlWidgetActivity openClock(String link, String resPath) throws InterruptedException {
        EditMamlWidgetActivity editor = Robolectric.buildActivity(EditMamlWidgetActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(link))).setup().get();
        MamlConfigViewModel viewModel = new ViewModelProvider(editor.fragment).get(MamlConfigViewModel.class);
        MamlResource info = new MamlResource("clock", 1, "clock", "Clock", null, null, null, null, null, true, false,
                null, false, null, null, null);
        viewModel.getOnOffLiveData().setValue(new MamlWidget(info, Pair.create(2, 2), resPath, "", null, true, null));
        viewModel.getDateSetLiveData().setValue(List.<BaseConfig>of(
                new EditTextConfig("city", "City", null, new ArrayList<>(List.of("Paris")), true, 1, 20),
                new TextSizeConfig("city_size", "Size", null, 14, 12, 30),
                new OnOffConfig("show_date", "Date", null, true)));
        // a re-edit shows its rows once a worker has read the saved config
        for (int i = 0; i < 100 && editor.fragment.getEditItems().getEditRoot().getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    /** The editor writes the config on a worker: the file's text once it is the expected one, or its last text. */
    private static String awaitText(File file, String expected) throws Exception {
        String text = "";
        for (int i = 0; i < 100 && !text.equals(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        return text;
    }
}
