/*
 * Receives broadcast intents whose action matches a decoded constant. It takes a KeyEvent from the
 * extras under another decoded key and forwards the stop, next, previous, pause and play key codes
 * to the transport controls of the shared MediaControllerHolder controller. Other actions, a
 * missing key event and unlisted key codes are ignored. decodeText uses the same
 * hex-and-chained-XOR scheme as the other decoders in this package, but with its own key values.
 */
package com.ralverel.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import player.MediaControllerHolder;

/**
 * 接收耳机按键事件
 */
public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(decodeText("7b24213d362d26616c2c313a20317164293c362d2a6b48232a262335363c2a2b302a"))) {
            // The extra is cast to KeyEvent, so an extra of any other type throws
            // ClassCastException.
            final KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(decodeText("7b24213d362d26616c2c313a2031716036272d38644e25372d3138382031"));
            if (keyEvent != null) {
                // Key codes not listed below fall through without any effect.
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        MediaControllerHolder.getInstance().mediaController.getTransportControls().stop();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        MediaControllerHolder.getInstance().mediaController.getTransportControls().skipToNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        MediaControllerHolder.getInstance().mediaController.getTransportControls().skipToPrevious();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        MediaControllerHolder.getInstance().mediaController.getTransportControls().pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        MediaControllerHolder.getInstance().mediaController.getTransportControls().play();
                        break;
                }
            }
        }
    }

    // 解码十六进制异或加密的字符串
    public static String decodeText(String encodedText) {
        try {
            String charset = "UTF-8";
            String keyStr = "0123456789abcdef";
            byte initialXorKey = 0x1a;
            byte chainedXorValue = 0x2b;

            // Two hex characters make one byte, and an odd trailing character is dropped.
            int length = encodedText.length() / 2;
            char[] hexChars = encodedText.toCharArray();
            byte[] cipherBytes = new byte[length];

            for (int i = 0; i < length; i++) {
                int highDigit = keyStr.indexOf(hexChars[i * 2]);
                int lowDigit = keyStr.indexOf(hexChars[i * 2 + 1]);
                // For example, the pair "7b" gives (7 << 4) | 11 = 123.
                cipherBytes[i] = (byte) ((highDigit << 4) | lowDigit);
            }

            // Only the first byte uses initialXorKey alone; an empty input throws here, and the
            // catch returns "".
            cipherBytes[0] = (byte) (cipherBytes[0] ^ initialXorKey);
            for (int i = 1; i < length; i++) {
                // XORs with the already-decoded previous byte, so the order must stay front to
                // back.
                cipherBytes[i] = (byte) (cipherBytes[i] ^ cipherBytes[i - 1] ^ chainedXorValue);
            }

            return new String(cipherBytes, charset);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
