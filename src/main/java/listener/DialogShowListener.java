/*
 * The buttons are wired in onShow because the dialog only has them once shown, and giving each
 * button its own listener replaces the dialog's default close-on-click. Whether the update is
 * forced is found by comparing a config value with a decoded string; when forced, no button can
 * close the dialog.
 */
package listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralverel.music.UpdateConfigCallback;

import java.util.HashMap;

/** The update dialog's buttons: the positive one opens the config's link; each closes it unless the update is forced. */
public class DialogShowListener implements DialogInterface.OnShowListener {
    /** The config's key of the update link. */
    public static final String LINK = "url";

    private final AlertDialog dialog;
    private final UpdateConfigCallback owner;
    private final HashMap<String, Object> config;

    public DialogShowListener(AlertDialog dialog, UpdateConfigCallback owner, HashMap<String, Object> config) {
        this.dialog = dialog;
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void onShow(DialogInterface d) {
        // Evaluated once per show, so later changes to config do not affect an open dialog.
        boolean forced = String.valueOf(config.get(UpdateConfigCallback.decodeHexChainXor("fd732c7547147a5705785a0c")))
                .equals(UpdateConfigCallback.decodeHexChainXor("fd73164f5f15"));
        View.OnClickListener close = view -> {
            if (!forced) {
                dialog.dismiss();
            }
        };
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            // The link is read at each press, and it opens even when the update is forced.
            owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(config.get(LINK)))));
            close.onClick(view);
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(close);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(close);
    }
}
