package menu;

import com.ralverel.music.MainActivity;
import com.ralverel.music.SearchSongCallback;
import com.ralverel.music.SongInfoCallback;
import com.ralverel.music.adapter.MusicAdapter;

import java.util.HashMap;

import request.HttpRequest;
import utils.LoadingDialog;
import utils.Utils;

/** Asks for the row's song info and offers its qualities for download. */
public class MoreClickListener implements MusicAdapter.OnMoreClickListener {
    /** The key under which a search row carries its song's qualities text. */
    public static final String DETAIL = "qualities";

    private final MainActivity activity;

    public MoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreClick(HashMap item) {
        LoadingDialog.show(activity);
        HttpRequest info = new HttpRequest();
        // String.valueOf turns a missing field into "null" text rather than throwing.
        info.url = "info/" + Utils.extractText(String.valueOf(item.get(SearchSongCallback.decodeHexChainXor("236a74687863697f"))),
                SearchSongCallback.decodeHexChainXor("236a7468786e"), "");
        // The row's qualities text goes to SongInfoCallback, which offers them once the info
        // arrives. A missing entry arrives as "null".
        info.build().execute(new SongInfoCallback(activity, String.valueOf(item.get(DETAIL))));
    }
}
