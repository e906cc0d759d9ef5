/*
 * Once the media browser connects, hands MainActivity's current song list to the shared player
 * holder as its playlist.
 */
package com.ralverel.music

import android.support.v4.media.MediaBrowserCompat
import player.PlayerHolder

class BrowserConnectionCallback internal constructor() :
    MediaBrowserCompat.ConnectionCallback() {

    override fun onConnected() {
        PlayerHolder.instance.playlist = MainActivity.list
    }
}
