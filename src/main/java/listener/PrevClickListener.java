/*
 * Sends skip-to-previous to the session through the shared controller, which must already be set.
 */
package listener;

import android.view.View;

import player.MediaControllerHolder;

public class PrevClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MediaControllerHolder.getInstance().mediaController.getTransportControls().skipToPrevious();
    }
}
