package player;

import android.support.v4.media.session.MediaControllerCompat;

/**
 * The controller of the playback session, stored by MainActivity once it is connected.
 */
public class MediaControllerHolder {
    private static final MediaControllerHolder instance = new MediaControllerHolder();

    /**
     * Null until a controller is stored; every caller of getInstance shares this one field.
     */
    public MediaControllerCompat mediaController;

    public static MediaControllerHolder getInstance() {
        return instance;
    }
}
