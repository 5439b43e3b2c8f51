package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.bean.AiAnswerSource;
import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;
import com.mi.ai.search.business.answers.bean.GroundingInfo;
import com.mi.ai.search.business.answers.bean.SearchSuggestion;
import com.mi.ai.search.business.answers.bean.SourceStatus;
import com.mi.ai.search.business.answers.bean.WebpageInfo;
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager;
import com.mi.globalminusscreen.AppTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The AI answers history page: a stored conversation's row, opened from the title bar's menu, and the answer it opens. */
@RunWith(AppTestRunner.class)
public class AnswersHistoryTest {

    private static AlteFenActivity start() throws Exception {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        // The view model opens the history database on a background thread.
        for (int i = 0; i < 100 && AlteFenDialogueDBManager.INSTANCE.getDatabase() == null; i++) {
            Thread.sleep(50);
        }
        return activity;
    }

    /** Stores a conversation's first turn as the view model saves it. */
    private static void save(String question, String answer, List<String> related, AiAnswerSource source, long time) {
        AlteFenDialogueDBManager.INSTANCE.saveAnswer(new AlteFenBean(question, null,
                new MutableLiveData<>(new AlteFenResult(answer, AlteFenStatus.STOP)),
                new MutableLiveData<>(related), new MutableLiveData<>(""),
                false, false, new MutableLiveData<>(source), false, 0, "history-" + question, 1, time, false));
    }

    /** Opens the history from the title bar's menu and gives the row of the conversation asked with the question. */
    private static View historyRow(AlteFenActivity activity, String question) {
        activity.findViewById(R.id.ai_answers_title_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = activity.findViewById(R.id.history_recycler);
        View row = null;
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView title = history.getChildAt(i).findViewById(R.id.ai_answers_history_title);
            if (question.contentEquals(title.getText())) {
                row = history.getChildAt(i);
            }
        }
        return row;
    }

    /** Opens the stored conversation from the history and gives its answer's row. */
    private static View openAnswer(AlteFenActivity activity, String question) {
        historyRow(activity, question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) activity.findViewById(R.id.result_recycler)).getChildAt(0);
        assertEquals(question, ((TextView) row.findViewById(R.id.dialogue_question_title)).getText().toString());
        return row;
    }

    /** "what is a prime number", with two related questions, a source page and a search suggestion. */
    private static void savePrimeAnswer() {
        GroundingInfo grounding = new GroundingInfo(Collections.emptyList(),
                Collections.singletonList(new WebpageInfo("Primes explained", "", "Maths", "Prime number", "https://maths.example/primes", 0)),
                Collections.singletonList(new SearchSuggestion("largest known prime", "https://search.example/?q=largest+known+prime")));
        save("what is a prime number", "A number with exactly two divisors.", Arrays.asList("is 1 a prime?", "how many primes are there?"),
                new AiAnswerSource(grounding, null, SourceStatus.Finish), System.currentTimeMillis());
    }

    @Test
    public void anOlderConversationShowsItsDate() throws Exception {
        AlteFenActivity activity = start();
        // A conversation's first turn, from three days ago.
        Calendar asked = Calendar.getInstance();
        asked.add(Calendar.DAY_OF_YEAR, -3);
        save("how tall is the eiffel tower", "About 330 metres.", Collections.emptyList(), null, asked.getTimeInMillis());

        View row = historyRow(activity, "how tall is the eiffel tower");
        // This year's dates leave out the year (in the first days of January, three days ago is last year).
        boolean thisYear = asked.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        String expected = new SimpleDateFormat(thisYear ? "MMMM d" : "MMMM d, yyyy", Locale.getDefault()).format(asked.getTime());
        assertEquals(expected, ((TextView) row.findViewById(R.id.ai_answers_history_time)).getText().toString());
    }

    @Test
    public void anAnswersRelatedQuestionShowsAndATapAsksIt() throws Exception {
        AlteFenActivity activity = start();
        savePrimeAnswer();
        RecyclerView related = openAnswer(activity, "what is a prime number").findViewById(R.id.related_questions_list);
        assertTrue(related.isShown());
        assertEquals(2, related.getChildCount());
        assertEquals("is 1 a prime?", ((TextView) related.getChildAt(0).findViewById(R.id.ai_answers_question_title)).getText().toString());
        assertEquals("how many primes are there?", ((TextView) related.getChildAt(1).findViewById(R.id.ai_answers_question_title)).getText().toString());

        related.getChildAt(1).performClick();
        // Offline, the new request ends in its row's error.
        RecyclerView conversation = activity.findViewById(R.id.result_recycler);
        View asked = null;
        for (int i = 0; i < 100 && (asked == null || !asked.findViewById(R.id.ai_result_error_container).isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            asked = conversation.getChildAt(1);
        }
        assertEquals("how many primes are there?", ((TextView) asked.findViewById(R.id.dialogue_question_title)).getText().toString());
        assertTrue(asked.findViewById(R.id.ai_result_error_container).isShown());
    }

    @Test
    public void anAnswerWithNoSourcesShowsNoneOfTheAnswerOpenedBefore() throws Exception {
        AlteFenActivity activity = start();
        savePrimeAnswer();
        save("say hello", "Hello!", Collections.emptyList(), null, System.currentTimeMillis() - 1000);
        View prime = openAnswer(activity, "what is a prime number");
        LinearLayout chips = prime.findViewById(R.id.dialogue_suggestion_list);
        assertEquals("largest known prime", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(chips.isShown() && prime.findViewById(R.id.source_title_list_rv).isShown());

        View hello = openAnswer(activity, "say hello");
        assertFalse(hello.findViewById(R.id.dialogue_suggestion_container).isShown());
        assertFalse(hello.findViewById(R.id.source_title_list_rv).isShown());
    }
}
