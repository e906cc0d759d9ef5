/*
 * Runs when a dialog button is pressed and reads the checked row rather than the pressed one.
 * Nothing happens unless a valid row is checked; otherwise a loading dialog is shown and the
 * request is sent, with the labels and the checked index passed along for the reply.
 */
package listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ralverel.music.DownloadStartCallback;
import com.ralverel.music.SongInfoCallback;
import com.ralverel.music.notification.BitmapTarget;

import java.util.ArrayList;
import java.util.HashMap;

import request.HttpRequest;
import utils.LoadingDialog;

/** Asks for the download address of the checked quality and hands it to DownloadStartCallback. */
public class SourceChoiceListener implements DialogInterface.OnClickListener {
    private final SongInfoCallback owner;
    private final ArrayList<String> qualities;
    private final String[] labels;
    private final HashMap songData;
    private final HashMap songInfo;

    public SourceChoiceListener(SongInfoCallback owner, ArrayList<String> qualities, String[] labels, HashMap songData, HashMap songInfo) {
        this.owner = owner;
        this.qualities = qualities;
        this.labels = labels;
        this.songData = songData;
        this.songInfo = songInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which names the pressed button, not a row, so the checked row is read from the list
        // view; -1 means no row is checked.
        int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        // Also guards against a list with more rows than qualities.
        if (checked < 0 || checked >= qualities.size()) {
            return;
        }
        LoadingDialog.show(owner.getMainActivity());
        HttpRequest download = new HttpRequest();
        // Builds "down/<song id>/<quality>", reading the id from songData under a decoded key.
        download.url = "down/" + songData.get(BitmapTarget.decodeHexXorString("042c")) + "/" + qualities.get(checked);
        download.build().execute(new DownloadStartCallback(owner, songInfo, songData, labels, checked));
    }
}
