package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The AI answers screen: its input bar offers to send once a question is typed. */
@RunWith(AppTestRunner.class)
public class AlteFenActivityTest {

    @Test
    public void typingAQuestionShowsTheSendButton() {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.answers_edit_text);
        View send = activity.findViewById(R.id.ai_answers_send_btn);

        edit.setText("how tall is the eiffel tower");
        assertEquals(View.VISIBLE, send.getVisibility());
    }
}
