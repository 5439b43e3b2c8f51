package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The AI answers screen: a question typed or spoken and sent opens the conversation with the question and its answer's row;
 * the voice button asks for the microphone, or explains where to allow it; an answer's sources sheet, dragged away, gives
 * the status bar its colour back. */
@RunWith(AppTestRunner.class)
public class AlteFenActivityTest {

    /** Types into the input bar; the typing suggestions it would fetch from their public host are not let run. */
    private static EditText type(AlteFenActivity activity, String text) {
        EditText edit = activity.findViewById(R.id.answers_edit_text);
        edit.setText(text);
        activity.getViewModel().getInputHandler$globalminusscreen().removeCallbacks(activity.getViewModel().repository);
        return edit;
    }

    @Test
    public void aSentQuestionShowsItsRowAndTheServersFailure() throws Exception {
        // Online, the request goes out through the app's client to the answers host, which no name server here resolves.
        WidgetTestHost.online();
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        type(activity, "why is the sky blue");
        View send = activity.findViewById(R.id.ai_answers_send_btn);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();

        RecyclerView conversation = activity.findViewById(R.id.result_recycler);
        TextView error = null;
        for (int i = 0; i < 100 && (error == null || !error.isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View row = conversation.getChildAt(0);
            error = row == null ? null : row.findViewById(R.id.ai_result_error_text);
        }
        assertEquals(1, conversation.getChildCount());
        View row = conversation.getChildAt(0);
        assertEquals("why is the sky blue", ((TextView) row.findViewById(R.id.dialogue_question_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ai_result_error_container).getVisibility());
        assertEquals(activity.getString(R.string.ai_answers_home_page_interest_questions_load_error), error.getText().toString());
    }

    @Test
    public void aBlankQuestionIsNotSent() {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        type(activity, "   ");
        View send = activity.findViewById(R.id.ai_answers_send_btn);
        assertEquals(View.GONE, send.getVisibility());

        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No conversation shows: its list is not inflated, or holds no row.
        RecyclerView conversation = activity.findViewById(R.id.result_recycler);
        assertTrue(conversation == null || conversation.getChildCount() == 0);
    }
    @Test
    public void grantingTheMicrophoneStartsTheSpeechRequestWhosePhraseIsSent() throws Exception {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        activity.findViewById(R.id.ai_answers_voice_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals(4, speech.requestCode);
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList("why is the sky blue"));
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) activity.findViewById(R.id.result_recycler)).getChildAt(0);
        assertEquals("why is the sky blue", ((TextView) row.findViewById(R.id.dialogue_question_title)).getText().toString());
    }

    @Test
    public void afterADenialTheVoiceButtonExplainsAndLeadsToTheAppsSettings() {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        View voice = activity.findViewById(R.id.ai_answers_voice_btn);
        voice.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        voice.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoicePermissionDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.ai_answers_voice_permission), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void draggingTheSourcesSheetAwayGivesTheStatusBarItsColourBack() {
        AlteFenActivity activity = Robolectric.buildActivity(AlteFenActivity.class).setup().get();
        int colour = activity.getWindow().getStatusBarColor();
        // an answer's sources sheet, made as the answers' list makes it, shown over the screen
        AnswersBottomSheetManager sources = new AnswersBottomSheetManager(activity);
        sources.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getStatusBarColor());

        // the user drags the sheet down and lets it go
        View sheet = sources.getRootView();
        long t = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= sheet.getHeight(); y += 20) {
            sheet.dispatchTouchEvent(MotionEvent.obtain(t, t += 5, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 100, sheet.getHeight(), 0));
        for (int i = 0; i < 200 && sources.getSheetBehavior().getState() != BottomSheetBehavior.STATE_HIDDEN; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sources.getSheetBehavior().getState());
        assertEquals(null, sheet.getParent());
        assertEquals(colour, activity.getWindow().getStatusBarColor());
    }
}
