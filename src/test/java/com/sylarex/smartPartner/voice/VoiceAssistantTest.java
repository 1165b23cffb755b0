/*
 * Builds VoiceAssistantActivity with a fresh Global.soLib and a home created in place, presses the
 * record button and reads the conversation bubbles that follow. The recogniser used depends on the
 * package manager. With nothing registered the Baidu path runs and fails, while a registered
 * recognition service makes the screen start a recognition activity whose result the test feeds
 * back. The last test only needs the broadcast to be handled without throwing.
 */
package com.sylarex.smartPartner.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.broadcast.ApiManager;
import app.devicestate.SignedInHome;

import com.gl.HomeInfo;
import com.guangyuwh.mojisdk.Data.GYAPI;
import com.gl.LanguageType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.VoiceRippleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The voice assistant: pressing the record button starts Baidu recognition; when recognition
 * fails (its cloud is out of reach here) the assistant stops recording and answers, in the
 * user's language, that it could not recognise the speech. A sentence that the phone's own
 * recogniser hears (English) is shown and sent to the voice server, whose reply follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    @After
    public void restoreLanguage() {
        // Global.languageType is static and outlives a test, so the Chinese set in one test must
        // not leak into the next.
        Global.languageType = LanguageType.ENGLISH;
    }

    private static String bubble(RecyclerView list, int position) {
        // The adapter's element type is unknown here, so it is cast to a plain holder type.
        // Creating and binding a holder directly reads a row without laying the list out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void failedRecognitionIsAnsweredInTheUsersLanguage() {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.homeInfo = new HomeInfo("home-1", "Flat", 1, "", "");
        Global.languageType = LanguageType.SIMPLIFIED_CHINESE;

        VoiceAssistantActivity activity = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceRippleView button = activity.findViewById(R.id.voice_ripple_view);
        RecyclerView conversation = activity.findViewById(R.id.recyclerView);
        // Counting from the current size keeps the checks independent of any rows shown on
        // opening.
        int before = conversation.getAdapter().getItemCount();

        button.performClick();
        // Recording starts at once on the click. The failure arrives only when the looper runs,
        // after which recording has stopped and one answer sits at position before.
        assertTrue(button.isRecording());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(button.isRecording());
        assertEquals(before + 1, conversation.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.text_voice_tip_error_zh_CN), bubble(conversation, before));
    }

    @Test
    public void aRecognisedOrderIsAnsweredByTheVoiceServer() throws InterruptedException {
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.homeInfo = new HomeInfo("home-1", "Flat", 1, "", "");
        ComponentName recogniser = new ComponentName("com.example.speech", "com.example.speech.Recogniser");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addServiceIfNotPresent(recogniser);
        // A service offering the recognition interface makes the phone's own recogniser available,
        // which switches the screen to that path.
        pm.addIntentFilterForService(recogniser, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        VoiceAssistantActivity activity = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        RecyclerView conversation = activity.findViewById(R.id.recyclerView);
        int before = conversation.getAdapter().getItemCount();
        activity.findViewById(R.id.voice_ripple_view).performClick();
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Turn on Desk socket")));
        // Answers the started recognition request with one heard sentence, as a successful
        // recogniser would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, heard);

        // The voice server replies asynchronously, so the test waits for two new bubbles: the
        // sentence in quotes, then a reply that repeats it.
        SignedInHome.await(() -> conversation.getAdapter().getItemCount() == before + 2);
        assertEquals("\"Turn on Desk socket\"", bubble(conversation, before));
        assertTrue(bubble(conversation, before + 1).contains("Turn on Desk socket"));
    }

    @Test
    public void anAssistantsOrderBeforeAnyHomeIsLoadedDoesNotStopTheApp() {
        Global.homeInfo = null; // not signed in yet
        // The order arrives as an app-wide broadcast with no home loaded; the test passes as long
        // as handling it throws nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GYAPI.GYORDER)
                .putExtra("ORDER", "{\"text\":\"Turn on Desk socket\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
