/*
 * Searches through the sheet opened from menu item 0, by typed text or by a suggestion chip, and
 * reads the result from MainActivity.getList(). Each media item becomes "id title subtitle", so
 * one assertion compares ids, names and artists together. The tests cover matches, no match, a
 * chip search and the empty-field error.
 */
package com.ralverel.music;

import static com.ralverel.music.AppHarness.launch;
import static com.ralverel.music.AppHarness.search;
import static com.ralverel.music.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.media.MediaBrowserCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static List<String> songs() {
        List<String> songs = new ArrayList<>();
        // For example, "1001 晨光 林间乐队" for the first song.
        for (MediaBrowserCompat.MediaItem item : MainActivity.getList()) {
            songs.add(item.getMediaId() + " " + item.getDescription().getTitle() + " " + item.getDescription().getSubtitle());
        }
        return songs;
    }

    @Test
    public void typedSearchListsTheMatchingSongs() {
        MainActivity activity = launch();
        search(activity, "林间");
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        assertEquals(List.of("1001 晨光 林间乐队", "1002 海风 林间乐队"), songs());
        assertEquals(2, activity.binding.rv.getAdapter().getItemCount());
    }

    @Test
    public void searchWithoutMatchListsNothing() {
        MainActivity activity = launch();
        // The upper-case "RAIN" still finds "Rain Walk", so the match ignores case.
        search(activity, "RAIN");
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        assertEquals(List.of("1003 Rain Walk Mira Sol"), songs());
        // A second search replaces the list, here with an empty one.
        search(activity, "无此歌曲");
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        assertEquals(List.of(), songs());
    }

    @Test
    public void chipSearchesItsWord() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup chips = sheet.findViewById(R.id.group);
        // The chips fill in after the sheet opens, so the wait runs until all three are there.
        waitFor(() -> chips.getChildCount() == 3);
        assertEquals("海风", ((TextView) chips.getChildAt(1)).getText().toString());
        // Clicking a chip closes the sheet and searches its text.
        chips.getChildAt(1).performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> !LoadingDialog.dialog.isShowing());
        assertEquals(List.of("1002 海风 林间乐队"), songs());
    }

    @Test
    public void emptyFieldShowsTheErrorAndSearchesNothing() {
        MainActivity activity = launch();
        // An empty field turns the error on and keeps the sheet open, and no loading dialog
        // replaces it as the latest dialog.
        Dialog sheet = search(activity, "");
        TextInputLayout field = sheet.findViewById(R.id.text_input_layout);
        assertTrue(field.isErrorEnabled());
        assertTrue(sheet.isShowing());
        assertSame(sheet, ShadowDialog.getLatestDialog());
        ((TextView) sheet.findViewById(R.id.text_input_edit_text)).setText("晨");
        // Typing a character turns the error off again.
        assertFalse(field.isErrorEnabled());
    }
}
