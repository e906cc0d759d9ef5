package listener;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.ralverel.music.MainActivity4;

import menu.MoreClickListener;
import player.PlayerHolder;

/** Offers the playing song's qualities for download, as the more button of its row (the playlist's selected one) does. */
public class DownClickListener implements View.OnClickListener {
    private final MainActivity4 owner;

    public DownClickListener(MainActivity4 owner, MediaMetadataCompat metadata) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        new MoreClickListener(owner.getActivity()).onMoreClick(owner.getActivity().musicAdapter.getList().get(PlayerHolder.instance.selection));
    }
}
