/*
 * Turns session commands into player calls on the shared PlayerHolder playlist. play(i) records
 * the selection, resets the player and reports buffering, then fetches info and, whether that
 * succeeds or fails, asks for the play address. Once MediaService reports the player prepared,
 * onPrepared publishes metadata including the lyrics gathered by readInfo and starts playback. The
 * prepared flag gates play, pause, stop and seek, so they do nothing while a song is still
 * loading.
 */
package com.ralverel.music.notification;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralverel.music.SearchSongCallback;
import com.ralverel.music.ControllerCallback;
import com.ralverel.music.SongInfoCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import callback.HttpCallback;
import player.PlayerHolder;
import request.HttpRequest;

/**
 * The session callback of {@link MediaService}: plays a row of the current playlist, after asking
 * for its info (cover, lyrics) and its play address.
 */
public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    /** The info's key of the cover address. */
    public static final String COVER = "cover";

    public final MediaService service;
    /** The current song's lyrics, as LRC text. */
    public StringBuilder source = new StringBuilder();
    /**
     * False from play until the player reports prepared, and again after stop; while false,
     * transport commands are ignored.
     */
    private boolean prepared;

    public MediaSessionCallback(MediaService service) {
        this.service = service;
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        List<MediaBrowserCompat.MediaItem> playlist = PlayerHolder.instance.playlist;
        for (int i = 0; i < playlist.size(); i++) {
            // The first row with an equal media id is played; an id not in the playlist does
            // nothing.
            if (playlist.get(i).getMediaId().equals(mediaId)) {
                play(i);
                return;
            }
        }
    }

    private void play(int index) {
        PlayerHolder.instance.selection = index;
        // Cleared before the reset so a play or seek arriving during loading cannot act on the
        // reset player.
        prepared = false;
        MediaService.getMediaPlayer(service).reset();
        service.setState(PlaybackStateCompat.STATE_BUFFERING);
        String id = PlayerHolder.instance.playlist.get(index).getMediaId();
        HttpRequest info = new HttpRequest();
        info.url = "info/" + id;
        info.build().execute(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // Info only supplies lyrics and cover; a malformed reply is logged and the
                    // song still plays.
                    readInfo((String) data);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
                requestPlay(id);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // A failed info request still goes on to ask for the play address.
                requestPlay(id);
            }
        });
    }

    /** Takes the lyrics into source as LRC lines, and loads the cover into the playlist row. */
    private void readInfo(String data) {
        Gson gson = new Gson();
        HashMap<String, Object> map = gson.fromJson(data, new ParamsMap().getType());
        // Each nested level is turned back into JSON and parsed again as a map, under keys decoded
        // by SongInfoCallback.
        HashMap<String, Object> songInfo = gson.fromJson(gson.toJson(map.get(SongInfoCallback.decodeHexXorString("661c0c0c"))), new ParamsHolder().getType());
        HashMap<String, Object> songData = gson.fromJson(gson.toJson(songInfo.get(SongInfoCallback.decodeHexXorString("71051810171e1110"))), new MetadataParamsMap().getType());
        // A fresh builder, so the previous song's lyrics are dropped; it stays empty when the
        // reply has no lyric list.
        source = new StringBuilder();
        Object lines = songInfo.get(SongInfoCallback.decodeHexXorString("6e0708161c031e"));
        if (lines instanceof List) {
            ArrayList<HashMap<String, Object>> lyrics = gson.fromJson(gson.toJson(lines), new MediaItemList().getType());
            for (HashMap<String, Object> line : lyrics) {
                // Seconds come as a number or numeric text and become whole ms, e.g. 83.456 gives
                // 83456.
                long ms = (long) (Double.parseDouble(String.valueOf(line.get(SongInfoCallback.decodeHexXorString("76041d11")))) * 1000);
                // Formats minutes, seconds and hundredths: 83456 ms gives [01:23.45]; minutes
                // above 99 print with more digits.
                source.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]", ms / 60000, ms / 1000 % 60, ms % 1000 / 10))
                        .append(line.get(SongInfoCallback.decodeHexXorString("6e1c1e12302c120213"))).append('\n');
            }
        }
        Glide.with(service).asBitmap().load(String.valueOf(songData.get(COVER))).into(new BitmapTarget(this, songData));
    }

    private void requestPlay(String id) {
        HttpRequest play = new HttpRequest();
        play.url = "play/" + id;
        play.build().execute(new PlayerPrepareCallback(this));
    }

    /** The player is prepared: play, with the song's metadata. */
    void onPrepared() {
        // Set before onPlay below, which would otherwise ignore the start.
        prepared = true;
        // Metadata comes from the selected row's description, the player's duration and the lyrics
        // built in readInfo.
        MediaDescriptionCompat song = PlayerHolder.instance.playlist.get(PlayerHolder.instance.selection).getDescription();
        service.session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(ControllerCallback.decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d425346585543434657"), String.valueOf(song.getTitle()))
                .putString(ControllerCallback.decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d425346585258494843434657"), String.valueOf(song.getSubtitle()))
                .putString(SearchSongCallback.decodeHexChainXor("0f7d78646f747f38317a737f7a3d317a6367777767673d117a737f7a6c647f"), song.getMediaId())
                .putLong(ControllerCallback.decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b11344f594d4b43585f"), MediaService.getMediaPlayer(service).getDuration())
                .putBitmap(ControllerCallback.decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d425346584854525f"), song.getIconBitmap())
                .putString(ControllerCallback.decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d42534658455f484e4f45475a43585f"), source.toString())
                .build());
        onPlay();
    }

    @Override
    public void onPlay() {
        if (prepared) {
            MediaService.getMediaPlayer(service).start();
            // Setting PLAYING also starts the position messages and the foreground notification.
            service.setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public void onPause() {
        if (prepared) {
            MediaService.getMediaPlayer(service).pause();
            // prepared stays true, so a later play resumes from the same place.
            service.setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void onStop() {
        if (prepared) {
            // Cleared because a stopped MediaPlayer must be prepared again before it can start.
            prepared = false;
            MediaService.getMediaPlayer(service).stop();
            service.setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    @Override
    public void onSeekTo(long pos) {
        if (prepared) {
            // The position is in ms and cast to int; the seek-complete listener in MediaService
            // then republishes the state.
            MediaService.getMediaPlayer(service).seekTo((int) pos);
        }
    }

    @Override
    public void onSkipToNext() {
        int size = PlayerHolder.instance.playlist.size();
        if (size > 0) {
            // Wraps around: with 3 rows and selection 2, next plays row 0; an empty playlist does
            // nothing, which avoids a modulo by zero.
            play((PlayerHolder.instance.selection + 1) % size);
        }
    }

    @Override
    public void onSkipToPrevious() {
        int size = PlayerHolder.instance.playlist.size();
        if (size > 0) {
            // Adding size keeps the value non-negative: with 3 rows and selection 0, (0 + 3 - 1) %
            // 3 plays row 2.
            play((PlayerHolder.instance.selection + size - 1) % size);
        }
    }
}
