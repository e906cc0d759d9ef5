/*
 * Decides from the state passed in when the listener was made, not from the session's state at
 * click time.
 */
package listener;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import player.MediaControllerHolder;

/** Pauses while playing, else plays. */
public class PlayCardClickListener implements View.OnClickListener {
    private final PlaybackStateCompat state;

    public PlayCardClickListener(PlaybackStateCompat state) {
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        // Needs MediaControllerHolder's controller to be set; the session's callback ignores the
        // command until the song is prepared.
        MediaControllerCompat.TransportControls controls = MediaControllerHolder.getInstance().mediaController.getTransportControls();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            controls.pause();
        } else {
            controls.play();
        }
    }
}
