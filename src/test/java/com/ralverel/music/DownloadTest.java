/*
 * Searches one artist's songs on the test server and opens a row's quality dialog through its more
 * button. The tests check the listed sizes, that confirming with nothing chosen does nothing, and
 * that a chosen quality is downloaded by Aria into the app's folder with the served bytes. The
 * completion broadcast then has the file scanned and tags an untagged mp3, and the download list
 * shows the task until its menu action removes it.
 */
package com.ralverel.music;

import static com.ralverel.music.AppHarness.launch;
import static com.ralverel.music.AppHarness.row;
import static com.ralverel.music.AppHarness.search;
import static com.ralverel.music.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.ralverel.music.application.ApplicationReceiver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import server.MusicServer;
import utils.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /** Searches one artist's songs and clicks the more button of a row. */
    private static AlertDialog qualities(MainActivity activity, int position) {
        // "林间" matches the two rows, so positions 0 and 1 are both valid.
        search(activity, "林间");
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        row(activity, position).findViewById(R.id.more).performClick();
        // The qualities come from a request, so the wait ends only once the loading dialog is
        // closed and the newest dialog is the quality list.
        waitFor(() -> !LoadingDialog.dialog.isShowing() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each list entry becomes its String.valueOf text; the tests match sizes with contains, so an
     * entry may carry more than its size.
     */
    private static String[] items(AlertDialog dialog) {
        ListView list = dialog.getListView();
        String[] items = new String[list.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(list.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void qualityDialogListsTheRowsQualities() {
        AlertDialog dialog = qualities(launch(), 1);
        String[] items = items(dialog);
        assertEquals(2, items.length);
        assertTrue(items[0].contains("8.8MB") && items[1].contains("5.9MB"));
        // With no item checked, the positive button neither shows loading nor opens another
        // dialog, so the quality dialog stays the latest.
        dialog.getListView().clearChoices();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(LoadingDialog.dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chosenQualityDownloadsAndIsListed() throws Exception {
        // StatFs on "/" reports 1 << 20 = 1,048,576 blocks in all, free and available, so a
        // storage query sees room for the file.
        ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 20, 1 << 20);
        MainActivity activity = launch();
        AlertDialog dialog = qualities(activity, 0);
        String[] items = items(dialog);
        assertEquals(3, items.length);
        assertTrue(items[0].contains("31.2MB") && items[1].contains("9.6MB") && items[2].contains("3.1MB"));
        // Checking index 1 chooses the "9.6MB" entry.
        dialog.getListView().setItemChecked(1, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getTaskList is null until Aria holds a task, so it is checked before the stream; the
        // wait ends at the first completed task.
        waitFor(() -> Aria.download(activity).getTaskList() != null
                && Aria.download(activity).getTaskList().stream().anyMatch(e -> e.getState() == IEntity.STATE_COMPLETE));
        // This test starts one download, so the first task is that one.
        DownloadEntity task = Aria.download(activity).getTaskList().get(0);
        // The expected prefix is the storage directory followed directly by the app name, with no
        // separator between them.
        assertTrue(task.getFilePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + activity.getString(R.string.app_name)));
        // The file name ends with the chosen entry's text.
        assertTrue(task.getFilePath().endsWith(items[1]));
        try (InputStream audio = MusicServer.class.getResourceAsStream("audio.mp3")) {
            // The downloaded file must hold the same bytes as the audio.mp3 resource beside
            // MusicServer.
            assertArrayEquals(audio.readAllBytes(), Files.readAllBytes(new File(task.getFilePath()).toPath()));
        }
        // The completion broadcast reached ApplicationReceiver: it had the file scanned.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(task.getFilePath()));
        // The same broadcast for an mp3 file without tags: the receiver gives it the song's tags.
        File mp3 = new File(task.getFilePath() + ".mp3");
        // The copy has an mp3 name and no tags of its own, and the original file stays as it was.
        Files.copy(new File(task.getFilePath()).toPath(), mp3.toPath());
        DownloadEntity copy = new DownloadEntity().setFilePath(mp3.getPath());
        // The copy carries the task's stored string, so the receiver reads the same data it had
        // for the real download.
        copy.setStr(task.getStr());
        // The action and extra names come from ApplicationReceiver.decryptString; the cast picks
        // the Parcelable overload of putExtra for the entity.
        activity.sendBroadcast(new Intent(ApplicationReceiver.decryptString("1b636b786e7b6562686466777879606e72676d7671"))
                .putExtra(ApplicationReceiver.decryptString("1b636b786e7b656268647c77656561"), 6)
                .putExtra(ApplicationReceiver.decryptString("1b636b786e7b656268646a7b6a6d6d7d"), (Parcelable) copy));
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(mp3.getPath()));
        Tag tag = AudioFileIO.read(mp3).getTag();
        // Title, artist and album must match the song that was downloaded.
        assertEquals(List.of("晨光", "林间乐队", "四季"), List.of(tag.getFirst(FieldKey.TITLE), tag.getFirst(FieldKey.ARTIST), tag.getFirst(FieldKey.ALBUM)));

        // The Snackbar's action label is an emptied string, so Snackbar hides that action: menu item 2 opens the list.
        shadowOf(activity).clickMenuItem(2);
        // Robolectric only records started activities, so the DownloadActivity is built by hand
        // next.
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().visible().get();
        // The list shows one row for the one task.
        assertEquals(1, downloads.binding.rv.getAdapter().getItemCount());
        shadowOf(downloads).clickMenuItem(0);
        // Aria's cancel callback for the removed task comes later: it must not bring the task back.
        waitFor(() -> {
            List<DownloadEntity> tasks = Aria.download(activity).getTaskList();
            return tasks == null || tasks.isEmpty();
        });
        // Once the task list is empty, the list must have no rows left.
        assertEquals(0, downloads.binding.rv.getAdapter().getItemCount());
    }
}
