package com.mi.globalminusscreen.maml;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The MaML editor's link (ACTION_EDIT on pa://com.mi.globalminusscreen/editmaml, as the developer's importer and the
 * launcher send it) reaches the declared editor, which shows the widget's edit page with its tip and add buttons.
 */
@RunWith(AppTestRunner.class)
public class EditMamlWidgetActivityTest {

    @Test
    public void editLinkOpensTheEditor() {
        Intent edit = new Intent(Intent.ACTION_EDIT,
                Uri.parse("pa://com.mi.globalminusscreen/editmaml?id=1700000000000&type=2x2&resourcePath=/data/maml/w1&from=pa"));
        assertEquals(EditMamlWidgetActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(edit, 0).activityInfo.name);

        EditMamlWidgetActivity editor = Robolectric.buildActivity(EditMamlWidgetActivity.class, edit).setup().get();
        View page = editor.fragment.requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tip).getVisibility());
        assertEquals(editor.getString(R.string.confirm), ((TextView) page.findViewById(R.id.confirm_button)).getText().toString());
    }
}
