/*
 * Routes a row click to the media session as a play-by-id request instead of playing it directly.
 */
package listener;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import com.ralverel.music.MainActivity;
import com.ralverel.music.base.BaseAdapter;

import java.util.HashMap;

/** Plays the clicked row. */
public class SongClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final MainActivity activity;

    public SongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseAdapter<HashMap<String, Object>> adapter, View view, HashMap<String, Object> item, int position) {
        // The id comes from MainActivity.getList() at position, not from item, so that list must
        // be in the adapter's order; the session then searches its playlist for it.
        MediaControllerCompat.getMediaController(activity).getTransportControls()
                .playFromMediaId(MainActivity.getList().get(position).getMediaId(), null);
    }
}
