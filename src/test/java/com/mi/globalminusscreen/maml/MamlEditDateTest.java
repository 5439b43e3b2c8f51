package com.mi.globalminusscreen.maml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.miui.maml.widget.edit.DateSetConfig;
import com.miui.maml.widget.edit.MamlResource;
import com.miui.maml.widget.edit.MamlWidget;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The MaML editor's date setting (a reminder's date): its row opens a date picker, whose day the row then shows. */
@RunWith(AppTestRunner.class)
public class MamlEditDateTest {

    @Test
    public void theDateRowOpensAPickerAndShowsThePickedDay() {
        Intent edit = new Intent(Intent.ACTION_EDIT,
                Uri.parse("pa://com.mi.globalminusscreen/editmaml?id=1700000000000&type=2x2&resourcePath=/data/maml/w1&from=pa"));
        EditMamlWidgetActivity editor = Robolectric.buildActivity(EditMamlWidgetActivity.class, edit).setup().get();
        // The engine's resource and settings parsers are stand-ins that read no package, so the widget and its
        // settings are given where they post them.
        MamlConfigViewModel viewModel = new ViewModelProvider(editor.fragment).get(MamlConfigViewModel.class);
        MamlResource info = new MamlResource("reminder", 1, "reminder", "Reminder", null, null, null, null, null, true,
                false, null, false, null, null, null);
        viewModel.getOnOffLiveData().setValue(new MamlWidget(info, Pair.create(2, 2), "/data/maml/w1", "", null, true, null));
        ShadowLooper.idleMainLooper();
        MamlEditContext editContext = editor.fragment.getEditItems();
        Calendar shown = Calendar.getInstance();
        shown.set(2024, Calendar.MARCH, 3, 9, 30, 0);
        viewModel.getDateSetLiveData()
                .setValue(List.of(new DateSetConfig("remind_date", "Date", null, shown.getTimeInMillis(), null, 0)));
        ShadowLooper.idleMainLooper();
        View row = editContext.getEditRoot().findViewById(R.id.layout_date);
        TextView date = editContext.getEditRoot().findViewById(android.R.id.summary);
        assertEquals("Mar 3, 2024 Sunday", date.getText().toString());

        row.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(2024, picker.getDatePicker().getYear());
        assertEquals(Calendar.MARCH, picker.getDatePicker().getMonth());
        assertEquals(3, picker.getDatePicker().getDayOfMonth());

        picker.updateDate(2024, Calendar.MAY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Calendar picked = (Calendar) shown.clone(); // the picked day, at the time of day shown
        picked.set(2024, Calendar.MAY, 20);
        assertEquals("May 20, 2024 Monday", date.getText().toString());
        assertEquals(picked.getTimeInMillis(), viewModel.getDateSetConfigByKey("remind_date").getDate());
    }
}
