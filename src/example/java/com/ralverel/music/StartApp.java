/*
 * Launches MainActivity under Robolectric on a 411 by 891 dp xxhdpi screen with native graphics,
 * so views draw real pixels, then reports what the main screen shows. Once at least two dialogs
 * are up, it prints the collapsing toolbar's title and subtitle, one line per media item from
 * MainActivity.getList, and the title of every shown dialog. It then draws the window's decor view
 * into a bitmap and writes it as a PNG under target.
 */
package com.ralverel.music;

import static com.ralverel.music.AppHarness.launch;
import static com.ralverel.music.AppHarness.waitFor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: the device's part under Robolectric, then what the main screen shows. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // The dialog count is the only readiness signal checked; the printing below starts once
        // two or more have been shown.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        System.out.println("title: " + activity.binding.ctl.getTitle() + "\nsubtitle: " + activity.binding.ctl.getSubtitle());
        for (MediaBrowserCompat.MediaItem item : MainActivity.getList()) {
            System.out.println("row: " + item.getDescription().getTitle() + " / " + item.getDescription().getSubtitle());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog without an AppCompat alert title view gives null here and prints an empty
            // title.
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            System.out.println("dialog: " + (title == null ? "" : title.getText()));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
