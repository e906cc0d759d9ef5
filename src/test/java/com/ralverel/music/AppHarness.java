package com.ralverel.music;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import androidx.media.MediaBrowserServiceCompat;
import org.robolectric.RuntimeEnvironment;

import com.ralverel.music.notification.MediaService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import request.HttpRequest;
import server.MusicServer;

/** Does the device's part for the tests and the start example: the stand-in server, the bound media service, the clock. */
public final class AppHarness {
    public static MusicServer server;
    public static MediaService service;

    /** Starts the stand-in server once and points the app's server setting at it. */
    public static MusicServer server() {
        try {
            // One server for the whole test run; later calls reuse it.
            if (server == null) {
                server = new MusicServer();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set on every call, not only the first, so each launch reaches this server.
        HttpRequest.server = server.address();
        return server;
    }

    /** Launches MainActivity as the device does, with MediaService bound for its media browser. */
    public static MainActivity launch() {
        server();
        // Animations off, as on a test device: Robolectric otherwise advances its clock through every frame.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service exists before the activity, so its binder is registered when MainActivity's
        // media browser binds.
        service = Robolectric.buildService(MediaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The controller appears only after the browser connects, which happens through the main
        // looper.
        waitFor(() -> MediaControllerCompat.getMediaController(activity) != null);
        // SessionBridge sends session metadata to this framework controller.
        SessionBridge.controller = (android.media.session.MediaController) MediaControllerCompat.getMediaController(activity).getMediaController();
        return activity;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // 15 seconds of wall-clock time, polled every 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the pending main-thread work first, so posted callbacks can change the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void advance(long millis) {
        // Moves Robolectric's clock and runs delayed main-thread work due in that span; the wall
        // clock does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the search sheet (menu item 0) and searches the words as a user types them. */
    public static Dialog search(MainActivity activity, String words) {
        shadowOf(activity).clickMenuItem(0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) sheet.findViewById(R.id.text_input_edit_text)).setText(words);
        sheet.findViewById(R.id.button).performClick();
        return sheet;
    }

    public static View row(MainActivity activity, int position) {
        // Rows are bound after the list arrives, so wait until this one exists.
        waitFor(() -> activity.binding.rv.findViewHolderForAdapterPosition(position) != null);
        return activity.binding.rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
