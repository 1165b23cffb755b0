/*
 * Sets the doorbell volume and song of the hub in Global.deviceInfo. ChooseSongAty is opened with
 * bellType true and the volume is set on its seek bar. The song row opens SoundSongChooseAty,
 * where the third song is picked. ChooseSongAty is then built again from the same intent, and the
 * test checks that both choices load back.
 */
package com.sylarex.smartPartner.device.detailSylarex.bellSong;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.slave.SoundSongChooseAty;

import app.devicestate.SignedInHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub's doorbell song and volume, chosen on its bell song screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSongAtyTest {

    @Test
    public void bellSongAndVolumeChosenShowWhenTheScreenReopens() {
        SignedInHome.create("bell@example.com");
        Global.deviceInfo = SignedInHome.addHub("A1B2C3D4E5F6");
        Intent bell = new Intent().putExtra("bellType", true);
        ChooseSongAty songs = Robolectric.buildActivity(ChooseSongAty.class, bell).setup().get();
        idle();
        SeekBar volume = songs.findViewById(R.id.item_sound_volume);
        volume.setProgress(5);
        // Calling setProgress from code does not end a touch. The listener's onStopTrackingTouch
        // is therefore called by hand, as when a drag is released.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        idle();
        songs.findViewById(R.id.item_sound_song_layout).performClick();
        // The chooser is built from the intent the song row started, so it gets the same extras it
        // would in the app.
        SoundSongChooseAty choose = Robolectric.buildActivity(SoundSongChooseAty.class,
                shadowOf(songs).getNextStartedActivity()).setup().get();
        // Position 2 is the third song. The check below reads entry 2 of text_slave_bell_song,
        // which only holds while list positions match array indices.
        SignedInHome.tap(choose.findViewById(R.id.listview), 2);

        // The same bell intent is reused, so the reopened screen again shows the doorbell
        // settings.
        ChooseSongAty again = Robolectric.buildActivity(ChooseSongAty.class, bell).setup().get();
        idle();
        assertEquals(again.getResources().getStringArray(R.array.text_slave_bell_song)[2],
                ((TextView) again.findViewById(R.id.item_item_sound_song)).getText().toString());
        assertEquals(5, ((SeekBar) again.findViewById(R.id.item_sound_volume)).getProgress());
    }
}
