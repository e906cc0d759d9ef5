/*
 * Glide target that, once a bitmap has loaded, rebuilds the currently selected playlist entry from
 * a raw metadata map, the bitmap and the owner's source, and writes it back into the shared
 * PlayerHolder playlist. decodeHexXorString turns the hex-encoded constants, used as metadata keys
 * and map keys, into text at run time.
 */
package com.ralverel.music.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import player.PlayerHolder;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    /**
     * Only its source field is read, when the item is built.
     */
    public final MediaSessionCallback owner;
    /**
     * Raw map that supplies the title, subtitle and id values, looked up by decoded keys.
     */
    public final HashMap metadata;

    public BitmapTarget(MediaSessionCallback owner, HashMap metaData) {
        this.owner = owner;
        this.metadata = metaData;
    }

    /**
     * Only the finished media item is kept, not the bitmap, so there is nothing to release when
     * Glide clears this target.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeHolderDrawable) {

    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // String.valueOf turns a missing map entry into the text "null" instead of failing.
        builder.putString(decodeHexXorString("0c2e2b373c272c6b6229202c296e62293034242434346e4b2c3b223d2c39272a3c3c3928"), String.valueOf(metadata.get(decodeHexXorString("1e3d2028080e2d29"))));
        builder.putString(decodeHexXorString("0c2e2b373c272c6b6229202c296e62293034242434346e4b2c3b223d2c39272d2736373c3c3928"), String.valueOf(metadata.get(decodeHexXorString("0c32273c3b26"))));
        builder.putBitmap(decodeHexXorString("0c2e2b373c272c6b6229202c296e62293034242434346e4b2c3b223d2c3927372b2d20"), bitmap);
        builder.putString(decodeHexXorString("0c2e2b373c272c6b6229202c296e62293034242434346e4229202c293f372c"), String.valueOf(metadata.get(decodeHexXorString("042c"))));
        // owner.source must be non-null here, or toString throws.
        builder.putString(decodeHexXorString("0c2e2b373c272c6b6229202c296e62293034242434346e4b2c3b223d2c39273a203731303a38253c2720"), owner.source.toString());
        MediaDescriptionCompat description = builder.build().getDescription();
        // FLAG_PLAYABLE marks the item as one that media browser clients can play.
        MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
        // Replaces the entry at the current selection index rather than inserting one; set throws
        // if the selection is outside the list's range.
        PlayerHolder.instance.playlist.set(PlayerHolder.instance.selection, item);
    }

    // 解码十六进制异或加密的字符串
    public static String decodeHexXorString(String encodedText) {
        try {
            String hexAlphabet = "0123456789abcdef";
            byte xorKey = 0x21;
            byte startKey = 0x6d;

            // Two hex characters make one byte, so a trailing odd character is ignored.
            int length = encodedText.length() / 2;
            char[] hexChars = encodedText.toCharArray();
            byte[] cipherBytes = new byte[length];

            for (int i = 0; i < length; i++) {
                int highDigit = hexAlphabet.indexOf(hexChars[i * 2]);
                int lowDigit = hexAlphabet.indexOf(hexChars[i * 2 + 1]);
                // For example, the pair "4a" gives (4 << 4) | 10 = 74.
                cipherBytes[i] = (byte) ((highDigit << 4) | lowDigit);
            }

            // Empty input leaves a zero-length array, so this index throws and the catch returns
            // "".
            cipherBytes[0] = (byte) (cipherBytes[0] ^ startKey);
            for (int i = 1; i < length; i++) {
                // The previous byte has already been decoded in place, so each byte depends on
                // every byte before it and decoding must run front to back.
                cipherBytes[i] = (byte) (cipherBytes[i] ^ cipherBytes[i - 1] ^ xorKey);
            }

            return new String(cipherBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
