/*
 * HTTP callback that receives a resolved media address as a string, replaces one decoded substring
 * with another, and hands the result to the owning service's MediaPlayer for asynchronous
 * preparation. Request failures are dropped, and decodeHexXorString supplies both substrings using
 * its own key values.
 */
package com.ralverel.music.notification;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

import java.io.IOException;

import callback.HttpCallback;
import utils.StringUtil;

//播放
public final class PlayerPrepareCallback extends HttpCallback {
    public final MediaSessionCallback owner;

    public PlayerPrepareCallback(MediaSessionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onSuccess(Object result) {
        // The result must be a String; any other type throws ClassCastException before the try.
        String dataSource = (String) result;

        try {
            MediaPlayer player = MediaService.getMediaPlayer(owner.service);
            // MediaPlayer throws IllegalStateException here unless it is in the idle state; the
            // catch below only logs that.
            player.setDataSource(StringUtil.replace(dataSource, decodeHexXorString("440f1659"), decodeHexXorString("3b")));
            // prepareAsync returns at once and must follow setDataSource; preparation then
            // completes on the player's own listener.
            MediaService.getMediaPlayer(owner.service).prepareAsync();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    // 解码十六进制异或加密的字符串
    public static String decodeHexXorString(String encodedText) {
        try {
            String hexAlphabet = "0123456789abcdef";
            byte xorKey = 0x08;
            byte startKey = 0x31;

            int length = encodedText.length() / 2;
            char[] hexChars = encodedText.toCharArray();
            byte[] cipherBytes = new byte[length];

            for (int i = 0; i < length; i++) {
                int highDigit = hexAlphabet.indexOf(hexChars[i * 2]);
                int lowDigit = hexAlphabet.indexOf(hexChars[i * 2 + 1]);
                cipherBytes[i] = (byte) ((highDigit << 4) | lowDigit);
            }

            // The first byte is XORed with startKey only; an empty input makes this index throw,
            // which returns "".
            cipherBytes[0] = (byte) (cipherBytes[0] ^ startKey);
            for (int i = 1; i < length; i++) {
                // Each byte also takes in the previously decoded byte, so later bytes cannot be
                // decoded out of order.
                cipherBytes[i] = (byte) (cipherBytes[i] ^ cipherBytes[i - 1] ^ xorKey);
            }

            return new String(cipherBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
