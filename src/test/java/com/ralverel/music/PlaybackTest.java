/*
 * Each test begins in @Before with the first searched song playing, reached by clicking its row as
 * a user does. ShadowMediaPlayer only prepares sources it knows, so media info is registered for
 * both songs' audio addresses first. Playback state is read through the MediaControllerCompat,
 * whose transport calls reach the service through SessionBridge on the main looper. The tests
 * cover the shown name, artist, cover and lyrics, the quality dialog, the on-screen controls,
 * seeking, and headset key intents.
 */
package com.ralverel.music;

import static com.ralverel.music.AppHarness.advance;
import static com.ralverel.music.AppHarness.launch;
import static com.ralverel.music.AppHarness.row;
import static com.ralverel.music.AppHarness.search;
import static com.ralverel.music.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.ralverel.music.notification.MediaService;
import com.ralverel.music.notification.MusicIntentReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import player.PlayerHolder;
import utils.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MainActivity activity;
    private MediaControllerCompat controller;

    /** Searches the two songs of one artist and clicks the first row, as a user does. */
    @Before
    public void playFirstRow() {
        activity = launch();
        for (String id : new String[]{"1001", "1002"}) {
            // MediaInfo(60000, 500) gives each song 60 s of length and 500 ms of preparation,
            // which awaitPlaying later advances through.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHarness.server.address() + "audio/" + id), new ShadowMediaPlayer.MediaInfo(60000, 500));
        }
        controller = MediaControllerCompat.getMediaController(activity);
        search(activity, "林间");
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        // Row 0 is "晨光", the first of the two songs.
        row(activity, 0).performClick();
        awaitPlaying("晨光");
    }

    /** Lets the cover load while the player prepares, then the preparation end. */
    private void awaitPlaying(String name) {
        // Robolectric's clock stops in PREPARING, so the wait also covers the cover bitmap of the
        // selected PlayerHolder item loading first.
        waitFor(() -> shadowOf(MediaService.getMediaPlayer(AppHarness.service)).getState() == ShadowMediaPlayer.State.PREPARING
                && PlayerHolder.instance.playlist.get(PlayerHolder.instance.selection).getDescription().getIconBitmap() != null);
        // Moving the clock 500 ms ends the preparation registered for both songs.
        advance(500);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING && activity.binding.nameOne.getText().toString().equals(name));
    }

    private int state() {
        // -1 marks "no state yet", distinct from STATE_NONE's 0.
        return controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }

    @Test
    public void clickedRowPlaysWithItsNameArtistCoverAndLyrics() {
        assertEquals("林间乐队", activity.binding.nameTwo.getText().toString());
        assertNotNull(activity.binding.icon.getDrawable());
        // Six seconds into the song the lyric view must show this line.
        advance(6000);
        assertEquals("风从山那边吹来", activity.binding.lrcview.getText().toString());
    }

    @Test
    public void downCardOffersThePlayingSongsQualities() {
        activity.binding.downCard.performClick();
        waitFor(() -> !LoadingDialog.dialog.isShowing() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The playing song is row 0, so its dialog lists the same three qualities as that row.
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void controlsPauseResumeSkipAndSeek() {
        // The play card pauses and the play fab resumes; next and prev then move between the two
        // songs.
        activity.binding.playCard.performClick();
        waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        activity.binding.playFab.performClick();
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        activity.binding.nextButton.performClick();
        awaitPlaying("海风");
        activity.binding.prevButton.performClick();
        awaitPlaying("晨光");
        // The seek travels through SessionBridge to the session callback, so the wait runs the
        // main looper until the position reaches 30000 ms.
        controller.getTransportControls().seekTo(30000);
        waitFor(() -> controller.getPlaybackState().getPosition() >= 30000);
    }

    private static Intent key(int code) {
        // The action and extra names come from MusicIntentReceiver.decodeText, and the intent
        // carries an ACTION_DOWN KeyEvent with the given code.
        return new Intent(MusicIntentReceiver.decodeText("7b24213d362d26616c2c313a20317164293c362d2a6b48232a262335363c2a2b302a"))
                .putExtra(MusicIntentReceiver.decodeText("7b24213d362d26616c2c313a2031716036272d38644e25372d3138382031"), new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void headsetKeysControlPlayback() {
        // A volume key must leave playback as it was; waitFor(() -> true) idles the main looper
        // once so any posted work runs before the check.
        new MusicIntentReceiver().onReceive(activity, key(KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(() -> true);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        new MusicIntentReceiver().onReceive(activity, key(KeyEvent.KEYCODE_MEDIA_NEXT));
        awaitPlaying("海风");
        new MusicIntentReceiver().onReceive(activity, key(KeyEvent.KEYCODE_MEDIA_PAUSE));
        waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
    }
}
