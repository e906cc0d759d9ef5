/*
 * Handles the HTTP reply that comes before a song download. On success it closes the loading
 * dialog and loads a value extracted from the reply into a new Aria task. That task stores params
 * as JSON in its extend field and gets a file path built from the app name, two fileInfo values
 * and text taken from keys[index]. It then shows a Snackbar whose action opens DownloadActivity.
 * On failure it only closes the dialog.
 */
package com.ralverel.music;

import android.content.Intent;
import android.os.Environment;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import callback.HttpCallback;

public final class DownloadStartCallback extends HttpCallback {

    public final SongInfoCallback owner;
    public final HashMap params;

    public final HashMap fileInfo;

    public final String[] keys;

    public final int index;

    public DownloadStartCallback(SongInfoCallback owner, HashMap params, HashMap fileInfo, String[] keys, int index) {
        this.owner = owner;
        this.params = params;
        this.fileInfo = fileInfo;
        this.keys = keys;
        this.index = index;
    }

    /**
     * Uses the same pair-to-byte and chained XOR scheme as DownloadActivity.stringDecrypt, but
     * with a fixed key of 0x35 and a first-byte mask of 0x6c.
     */
    public static String stringDecrypt(String content) {

        try {
            int l = content.length() / 2;
            char[] s = content.toCharArray();
            byte[] base = new byte[l];
            for (int i = 0; i < base.length; i++) {
                base[i] = (byte) ("".indexOf(s[i * 2] ) << 4 | "".indexOf(s[i * 2 + 1] ) );
            }
            byte key = (byte) 0x35;
            base[0] = (byte) (base[0] ^ (byte) 0x6c);
            for (int i = 1; i < base.length; i++) {
                base[i] = (byte) (base[i] ^ base[i - 1] ^ key);
            }
            return new String(base, "" );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onSuccess(Object s) {
        // The dialog is closed before anything can throw, so it goes away even when the rest of
        // the method fails.
        utils.LoadingDialog.dialog.dismiss();
        try {
            MainActivity activity = owner.getMainActivity();
            HttpBuilderTarget httpBuilderTarget = Aria.download(activity.context).load(utils.Utils.extractText((String) s, stringDecrypt(""), stringDecrypt("")))
                    .ignoreCheckPermissions()
                    .ignoreFilePathOccupy()
                    .setExtendField(new Gson().toJson(params));
                         // Each name part passes through toFileNamePart, so a value containing
                         // slashes cannot add extra directories to the path. The create() call at
                         // the end registers the task with Aria.
                         httpBuilderTarget.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + stringDecrypt("") +
                                    activity.getString(R.string.app_name) + stringDecrypt("") + toFileNamePart(fileInfo.get(stringDecrypt("")))
                                            + stringDecrypt("") + toFileNamePart(fileInfo.get(stringDecrypt(""))) +
                                            stringDecrypt("") + toFileNamePart(utils.Utils.extractText(keys[index] , stringDecrypt("" ), stringDecrypt("" )))).create();
                    Snackbar snackbar = Snackbar.make(activity.binding.getRoot(), stringDecrypt(""), Snackbar.LENGTH_LONG);
                    snackbar.setAnchorView(activity.binding.bottom);
                    snackbar.setAction(stringDecrypt(""), view -> activity.startActivity(new Intent(activity, DownloadActivity.class)));
                    snackbar.show();
            }
        catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both kinds of slash with underscores and maps "." and ".." to "_". For example,
     * "a/b" gives "a_b", ".." gives "_", "..." stays unchanged, and null becomes "null" through
     * String.valueOf.
     */
    private static String toFileNamePart(Object value) {
        String part = String.valueOf(value).replace('/', '_').replace('\\', '_');
        if (part.equals(".") || part.equals("..")) {
            return "_";
        }
        return part;
    }

    @Override
    public final void onFailure(Exception exception) {

        utils.LoadingDialog.dialog.dismiss();
    }

}
