/*
 * Launches the app against the test server and checks its start-up state: the notification
 * channel, the resumed activity, the title, the download receiver and the loading dialog closing.
 * It also checks the update dialog built from the served config, with its buttons and link, a
 * drawer item's link, and the forced update that cannot be dismissed. One test drives
 * SongListRequestCallback directly with an answer that has no list.
 */
package com.ralverel.music;

import static com.ralverel.music.AppHarness.launch;
import static com.ralverel.music.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import com.ralverel.music.application.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsWithItsChannelAndTitle() {
        MainActivity activity = launch();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel id comes from Application.decryptString; the channel must already exist once
        // launch returns.
        assertNotNull(manager.getNotificationChannel(Application.decryptString("2b756b7767717c6c76706262676f78706b6c7c7b60")));
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(activity.getString(R.string.app_name), String.valueOf(activity.binding.ctl.getTitle()));
        // Aria's download broadcasts come from the app itself: other apps' broadcasts don't reach its receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == Application.instance.receiver && w.flags == Context.RECEIVER_NOT_EXPORTED));
        // The home list's emptied address answers 404: its failure path closes the loading dialog.
        waitFor(() -> !LoadingDialog.dialog.isShowing());
    }

    @Test
    public void songListAnswerWithoutItsListEndsTheLoad() {
        // A one-element array lets the anonymous callback record the call, since a captured local
        // must be effectively final.
        boolean[] finished = {false};
        // The answer "{}" is a JSON object with no list in it, so onSongListLoaded must not run
        // while onLoadFinished must.
        new SongListRequestCallback(new MainActivity.SongListCallback() {
            @Override
            public void onSongListLoaded(ArrayList<HashMap<String, Object>> list) {
                fail();
            }

            @Override
            public void onLoadFinished() {
                finished[0] = true;
            }
        }).onSuccess("{}");
        assertTrue(finished[0]);
    }

    private static AlertDialog updateDialog() {
        // The update dialog is the shown AlertDialog whose neutral button has a label. The config
        // arrives on a request thread, so the main looper is run until such a dialog exists.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL).getText().length() > 0));
        // The same filter picks that dialog; findFirst takes the earliest one shown if there are
        // several.
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL).getText().length() > 0).findFirst().get();
    }

    @Test
    public void updateDialogShowsTheDecryptedConfig() {
        launch();
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本 2.0", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("修复了已知问题，播放更稳定。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        // The positive button must open the server address followed by "update" and close the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AppHarness.server.address() + "update", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerItemOpensItsConfigLink() {
        MainActivity activity = launch();
        // Waiting for the update dialog means the config answer has arrived before the drawer item
        // is used, since its link is checked against the server address.
        updateDialog();
        // false opens the drawer without animation, so it is fully open before the listener is
        // added.
        activity.binding.drawer.openDrawer(GravityCompat.START, false);
        List<Integer> states = new ArrayList<>();
        // The listener is added only after opening, so the recorded states are just those caused
        // by the menu action.
        activity.binding.drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        activity.binding.drawerRoot.getMenu().performIdentifierAction(R.id.feedback, 0);
        assertEquals(AppHarness.server.address() + "feedback", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The drawer starts closing.
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
    }

    @Test
    public void forcedUpdateDialogStaysOpen() {
        // The server and its catalog are static and shared by every test in the process, so the
        // finally block puts force back to false for later tests.
        AppHarness.server().catalog.getAsJsonObject("config").addProperty("force", true);
        try {
            launch();
            AlertDialog dialog = updateDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            // With force set, the negative button leaves the dialog showing.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(dialog.isShowing());
        } finally {
            AppHarness.server.catalog.getAsJsonObject("config").addProperty("force", false);
        }
    }
}
