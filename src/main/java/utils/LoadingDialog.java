package utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The loading dialog a request shows until its answer comes.
 */
public class LoadingDialog {
    public static Dialog dialog;

    public static void show(Context context) {
        // Not cancelable, so back or outside taps leave it open; only a dismiss in code closes it.
        dialog = new MaterialAlertDialogBuilder(context).setView(new ProgressBar(context)).setCancelable(false).create();
        dialog.show();
    }
}
