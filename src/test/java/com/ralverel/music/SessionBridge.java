/*
 * Robolectric shadows TransportControls and MediaSession here, and the two meet through static
 * fields. Session.setCallback records the session callback and AppHarness.launch sets controller.
 * Every transport call runs the last recorded callback in a later main-looper turn, so a callback
 * must be set first and tests must idle the looper to see the effect. setMetadata stores the
 * metadata on the real session and then passes it to the controller's listeners.
 */
package com.ralverel.music;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of a media session, which Robolectric lacks: as the system's session service
 * does, transport controls go to the session's callback on the main thread, and the session's
 * metadata goes to the controller.
 */
@Implements(MediaController.TransportControls.class)
public class SessionBridge {
    /**
     * The last callback set on any session is the one every transport call uses.
     */
    static MediaSession.Callback callback;
    /**
     * Stays null until AppHarness.launch sets it, and until then setMetadata forwards nothing.
     */
    static MediaController controller;

    /**
     * Posting makes each callback run after the caller returns, at the next idle of the main
     * looper.
     */
    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    @Implementation
    protected void play() {
        post(() -> callback.onPlay());
    }

    @Implementation
    protected void pause() {
        post(() -> callback.onPause());
    }

    @Implementation
    protected void stop() {
        post(() -> callback.onStop());
    }

    @Implementation
    protected void skipToNext() {
        post(() -> callback.onSkipToNext());
    }

    @Implementation
    protected void skipToPrevious() {
        post(() -> callback.onSkipToPrevious());
    }

    @Implementation
    protected void seekTo(long position) {
        post(() -> callback.onSeekTo(position));
    }

    @Implementation
    protected void playFromMediaId(String mediaId, Bundle extras) {
        // The media id and extras reach the callback unchanged.
        post(() -> callback.onPlayFromMediaId(mediaId, extras));
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback sessionCallback, Handler handler) {
            callback = sessionCallback;
            // The @Direct reflector calls MediaSession's own method, skipping this shadow, so the
            // framework session still holds the callback and handler.
            reflector(Real.class, session).setCallback(sessionCallback, handler);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // The real session keeps the metadata first; the controller's listeners are then
            // notified through executeOnMetadataChanged.
            reflector(Real.class, session).setMetadata(metadata);
            if (controller != null) {
                ((ShadowMediaController) Shadow.extract(controller)).executeOnMetadataChanged(metadata);
            }
        }
    }

    @ForType(MediaSession.class)
    interface Real {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setMetadata(MediaMetadata metadata);
    }
}
