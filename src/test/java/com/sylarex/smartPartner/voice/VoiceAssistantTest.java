package com.sylarex.smartPartner.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.broadcast.ApiManager;

import com.gl.HomeInfo;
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

/**
 * The voice assistant: pressing the record button starts Baidu recognition; when recognition
 * fails (its cloud is out of reach here) the assistant stops recording and answers, in the
 * user's language, that it could not recognise the speech.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    @After
    public void restoreLanguage() {
        Global.languageType = LanguageType.ENGLISH;
    }

    private static String lastBubble(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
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
        int before = conversation.getAdapter().getItemCount();

        button.performClick();
        assertTrue(button.isRecording());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(button.isRecording());
        assertEquals(before + 1, conversation.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.text_voice_tip_error_zh_CN), lastBubble(conversation));
    }
}
