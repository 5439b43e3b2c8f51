package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The AI answer's referenced webpages, listed from the JSON the answer page hands over. */
@RunWith(AppTestRunner.class)
public class AlteFenPreferenceActivityTest {

    private static AlteFenPreferenceActivity open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlteFenPreferenceActivity.class)
                .putExtra("extra_webpage_info", json);
        return Robolectric.buildActivity(AlteFenPreferenceActivity.class, intent).setup().get();
    }

    @Test
    public void theReferencesAreListedAndCountedAndBadJsonListsNone() {
        AlteFenPreferenceActivity activity = open("[{\"title\":\"A\",\"url\":\"https://a\"},{\"title\":\"B\",\"url\":\"https://b\"}]");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        String title = ((TextView) activity.findViewById(R.id.ai_answers_title)).getText().toString();
        assertEquals(activity.getResources().getQuantityString(R.plurals.ai_answers_result_reference_title, 2, 2), title);

        AlteFenPreferenceActivity broken = open("{not a list");
        assertEquals(0, ((RecyclerView) broken.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
