package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager;
import com.mi.globalminusscreen.AppTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The AI answers history page: a stored conversation's row, opened from the title bar's menu. */
@RunWith(AppTestRunner.class)
public class AnswersHistoryTest {

    @Test
    public void anOlderConversationShowsItsDate() throws Exception {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        // The view model opens the history database on a background thread.
        for (int i = 0; i < 100 && AlteFenDialogueDBManager.INSTANCE.getDatabase() == null; i++) {
            Thread.sleep(50);
        }
        // A conversation's first turn as the view model saves it, from three days ago.
        Calendar asked = Calendar.getInstance();
        asked.add(Calendar.DAY_OF_YEAR, -3);
        AlteFenDialogueDBManager.INSTANCE.saveAnswer(new AlteFenBean("how tall is the eiffel tower", null,
                new MutableLiveData<>(new AlteFenResult("About 330 metres.", AlteFenStatus.STOP)),
                new MutableLiveData<>(Collections.emptyList()), new MutableLiveData<>(""),
                false, false, new MutableLiveData<>(), false, 0, "history-test", 1, asked.getTimeInMillis(), false));

        activity.findViewById(R.id.ai_answers_title_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView history = activity.findViewById(R.id.history_recycler);
        View row = null;
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView title = history.getChildAt(i).findViewById(R.id.ai_answers_history_title);
            if ("how tall is the eiffel tower".contentEquals(title.getText())) {
                row = history.getChildAt(i);
            }
        }
        // This year's dates leave out the year (in the first days of January, three days ago is last year).
        boolean thisYear = asked.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        String expected = new SimpleDateFormat(thisYear ? "MMMM d" : "MMMM d, yyyy", Locale.getDefault()).format(asked.getTime());
        assertEquals(expected, ((TextView) row.findViewById(R.id.ai_answers_history_time)).getText().toString());
    }
}
