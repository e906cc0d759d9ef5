package listener;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.ralverel.music.ControllerCallback;

import menu.MoreClickListener;
import player.PlayerHolder;

/** Offers the playing song's qualities for download, as the more button of its row (the playlist's selected one) does. */
public class DownClickListener implements View.OnClickListener {
    private final ControllerCallback owner;

    /**
     * metadata is not kept; the row comes from the playlist's selection.
     */
    public DownClickListener(ControllerCallback owner, MediaMetadataCompat metadata) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The adapter's list must share the playlist's order, since the playlist selection indexes
        // it.
        new MoreClickListener(owner.getActivity()).onMoreClick(owner.getActivity().musicAdapter.getList().get(PlayerHolder.instance.selection));
    }
}
