package com.mi.ai.search.business.imageSearch.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The image search's question screen: the typed question goes back to the result page. */
@RunWith(AppTestRunner.class)
public class QuestionActivityTest {

    @Test
    public void searchActionReturnsTheTypedQuestionAndClearEmptiesIt() {
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.ai_search_question_edittext);
        View clear = activity.findViewById(R.id.search_bar_input_clear);

        edit.setText("what plant is this");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());

        edit.setText("what plant is this");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("what plant is this", shadowOf(activity).getResultIntent().getStringExtra("search_question"));
    }
}
