package player;

import android.support.v4.media.MediaBrowserCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The current playlist and the row playing in it.
 */
public class PlayerHolder {
    public static final PlayerHolder instance = new PlayerHolder();

    public List<MediaBrowserCompat.MediaItem> playlist = new ArrayList<>();
    /**
     * Index into playlist; its initial 0 points at nothing while the playlist is empty.
     */
    public int selection;
}
