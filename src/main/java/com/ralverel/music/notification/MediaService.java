/*
 * onCreate builds the player and the session and routes the player's prepared, completion and seek
 * events into the same MediaSessionCallback that handles the session's transport commands, so both
 * share its prepared flag. That callback drives the player and calls setState, which publishes the
 * state, starts or cancels a repeating position message on the main looper, and enters or leaves
 * the foreground. Browser clients receive the PlayerHolder playlist as children, and onDestroy
 * cancels the timer before releasing session and player.
 */
package com.ralverel.music.notification;

import android.app.Notification;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.ralverel.music.MainActivity;
import com.ralverel.music.R;
import com.ralverel.music.application.Application;

import java.util.ArrayList;
import java.util.List;

import player.PlayerHolder;

/**
 * Plays the current playlist with one MediaPlayer behind a media session, tells MainActivity the
 * position once a second while playing, and shows the song in a foreground notification.
 */
public class MediaService extends MediaBrowserServiceCompat {
    MediaSessionCompat session;
    private MediaPlayer mediaPlayer;
    /**
     * Main-looper handler, so sendProgress reads the player on the main thread; progress is a
     * single Runnable instance so removeCallbacks can cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::sendProgress;

    public static MediaPlayer getMediaPlayer(MediaService service) {
        return service.mediaPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        MediaSessionCallback callback = new MediaSessionCallback(this);
        // Completion skips to the next row, which wraps to the first after the last.
        mediaPlayer.setOnPreparedListener(player -> callback.onPrepared());
        mediaPlayer.setOnCompletionListener(player -> callback.onSkipToNext());
        // After a seek the state is republished so controllers get the new position together with
        // the current playing or paused state.
        mediaPlayer.setOnSeekCompleteListener(player -> setState(player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED));
        session = new MediaSessionCompat(this, "MediaService");
        session.setCallback(callback);
        session.setActive(true);
        setSessionToken(session.getSessionToken());
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(getPackageName(), null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends a copy of the shared playlist whatever parentId is asked for.
        result.sendResult(new ArrayList<>(PlayerHolder.instance.playlist));
    }

    private void sendProgress() {
        // Message what 10086 carries the position as arg1 and the duration as arg2, both in ms;
        // the runnable then reposts itself, so it repeats until removed.
        MainActivity.handler.obtainMessage(10086, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()).sendToTarget();
        handler.postDelayed(progress, 1000);
    }

    /** Publishes the session state; while playing, the position messages run and the notification shows. */
    void setState(int state) {
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                .setState(state, mediaPlayer.getCurrentPosition(), 1f)
                .build());
        // Removing first keeps a single progress loop running, even when PLAYING is set twice in a
        // row.
        handler.removeCallbacks(progress);
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            handler.post(progress);
            // Notification id 1 is reused, so each PLAYING update replaces the same notification
            // with the current song.
            startForeground(1, notification());
        } else {
            // Paused leaves the foreground but keeps the notification; stopped, buffering and any
            // other state also remove it.
            stopForeground(state != PlaybackStateCompat.STATE_PAUSED);
        }
    }

    private Notification notification() {
        // Reads the selected row, so selection must be a valid index into the playlist whenever
        // playing starts.
        MediaDescriptionCompat song = PlayerHolder.instance.playlist.get(PlayerHolder.instance.selection).getDescription();
        return new NotificationCompat.Builder(this, Application.decryptString("2b756b7767717c6c76706262676f78706b6c7c7b60"))
                .setSmallIcon(R.drawable.ic_play_arrow)
                .setContentTitle(song.getTitle())
                .setContentText(song.getSubtitle())
                .setLargeIcon(song.getIconBitmap())
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.getSessionToken()))
                .build();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        session.release();
        mediaPlayer.release();
        super.onDestroy();
    }
}
