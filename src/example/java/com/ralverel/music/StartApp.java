package com.ralverel.music;

import static com.ralverel.music.AppHarness.launch;
import static com.ralverel.music.AppHarness.row;
import static com.ralverel.music.AppHarness.search;
import static com.ralverel.music.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import player.PlayerHolder;
import utils.LoadingDialog;

/** The start: the device's part under Robolectric, then a new user's search, play and download. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + name);
    }

    private static void rows() {
        for (MediaBrowserCompat.MediaItem item : MainActivity.getList()) {
            System.out.println("  row: " + item.getDescription().getTitle() + " / " + item.getDescription().getSubtitle());
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        System.out.println("title: " + activity.binding.ctl.getTitle() + "\nsubtitle: " + activity.binding.ctl.getSubtitle());
        rows();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            System.out.println("dialog: " + (title == null ? "" : title.getText()));
            dialog.dismiss();
        }
        screenshot(activity, "main-screen.png");

        System.out.println("search: 林间");
        search(activity, "林间");
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        rows();

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHarness.server.address() + "audio/1001"), new ShadowMediaPlayer.MediaInfo(60000, 500));
        row(activity, 0).performClick();
        waitFor(() -> PlayerHolder.instance.playlist.get(0).getDescription().getIconBitmap() != null);
        AppHarness.advance(500);
        waitFor(() -> MediaControllerCompat.getMediaController(activity).getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        AppHarness.advance(6000);
        System.out.println("playing: " + activity.binding.nameOne.getText() + " / " + activity.binding.nameTwo.getText()
                + ", cover shown, lyrics: " + activity.binding.lrcview.getText());
        screenshot(activity, "playing.png");

        ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 20, 1 << 20);
        row(activity, 0).findViewById(R.id.more).performClick();
        waitFor(() -> !LoadingDialog.dialog.isShowing() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog qualities = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("download: " + qualities.getListView().getCount() + " qualities offered, the first chosen");
        qualities.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Aria.download(activity).getTaskList() != null
                && Aria.download(activity).getTaskList().stream().anyMatch(e -> e.getState() == IEntity.STATE_COMPLETE));
        DownloadEntity task = Aria.download(activity).getTaskList().get(0);
        System.out.println("downloaded: " + new File(task.getFilePath()).length() + " bytes on disk");
        shadowOf(activity).clickMenuItem(2);
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        System.out.println("downloads screen: " + downloads.binding.rv.getAdapter().getItemCount() + " task(s)");
        screenshot(downloads, "downloads.png");
    }
}
