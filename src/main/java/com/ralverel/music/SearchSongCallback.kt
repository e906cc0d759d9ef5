/*
 * Turns a JSON search response into the app's song list. It hides the loading dialog, pulls an
 * array out of the top-level object and builds one MediaItem per entry with three metadata
 * strings. The list is stored in MainActivity.list and given to the player holder. It then
 * replaces the activity's adapter with a new MusicAdapter over the raw entries and sets its item
 * and more-menu listeners again. Keys are decoded at use by the companion decoder, and JSON or
 * null errors are caught and printed.
 */
package com.ralverel.music

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import menu.MoreClickListener
import listener.SongClickListener
import com.ralverel.music.adapter.MusicAdapter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import callback.HttpCallback
import utils.LoadingDialog
import utils.Utils
import player.PlayerHolder

class SearchSongCallback(private val activity: MainActivity) : HttpCallback() {
    companion object {
        @JvmStatic
        fun decodeHexChainXor(h: String): String {
            return try {
                val l = h.length / 2
                val k = h.toCharArray()
                val b = ByteArray(l)
                val nibbles = "0123456789abcdef"
                for (i in 0 until l) {
                    val hi = nibbles.indexOf(k[2 * i])
                    val lo = nibbles.indexOf(k[2 * i + 1])
                    b[i] = ((hi shl 4) or lo).toByte()
                }
                val step = 114

                // 第一个字节用起始掩码 0x6e 解
                var prev = (b[0].toInt() xor 0x6e).toByte()
                b[0] = prev

                // 后续字节用前一个字节与步长做链式异或
                for (i in 1 until l) {
                    prev = (b[i].toInt() xor prev.toInt() xor step).toByte()
                    b[i] = prev
                }

                String(b, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    override fun onSuccess(data: Any) {
        val response = data as String
        // Dismissed before parsing, so the loading dialog closes even when the JSON is bad.
        LoadingDialog.dialog.dismiss()
        try {
            val map: HashMap<String, Any> = Gson().fromJson(
                response,
                object : TypeToken<HashMap<String, Any>>() {
                }.type
            )
            // A round trip through JSON turns the untyped nested value into a typed list of maps.
            val list = Gson().fromJson<ArrayList<HashMap<String, Any>>>(
                Gson().toJson(map[ decodeHexChainXor("0f71636d776875") ]),
                object : TypeToken<ArrayList<HashMap<String?, Any?>?>?>() {
                }.type
            )
            // A fresh list replaces the shared one before filling, so earlier results do not carry
            // over.
            MainActivity.list = ArrayList()
            // Values are read with toString, so a missing key gives the text "null" rather than an
            // error. Flag 2 marks each item as playable.
            list.forEach { item ->
                MainActivity.list.add(
                    MediaBrowserCompat.MediaItem(
                        MediaMetadataCompat.Builder()
                            .apply {
                                putString(
                                    decodeHexChainXor("0f7d78646f747f38317a737f7a3d317a6367777767673d187f68716e7f6a74796f6f6a7b"),
                                    item[ decodeHexChainXor("3d6e737b7b7d7e7a") ].toString()
                                )
                                putString(
                                    decodeHexChainXor("0f7d78646f747f38317a737f7a3d317a6367777767673d187f68716e7f6a747e7465646f6f6a7b"),
                                    item[ decodeHexChainXor("2f61746f6875") ].toString()
                                )
                                putString(
                                    decodeHexChainXor("0f7d78646f747f38317a737f7a3d317a6367777767673d117a737f7a6c647f"),
                                    Utils.extractText(
                                        item[ decodeHexChainXor("236a74687863697f") ].toString(),
                                        decodeHexChainXor("236a7468786e"),
                                        ""
                                    )
                                )
                            }.build().description, 2
                    )
                )
            }
            // Runs after the loop so the holder receives the filled list.
            PlayerHolder.instance.playlist = MainActivity.list
            TransitionManager.beginDelayedTransition(
                activity.binding.rv, AutoTransition()
            )
            // Built from the raw parsed maps, not the MediaItems. Because the old adapter is
            // replaced, both listeners must be set again before attaching it.
            activity.musicAdapter = MusicAdapter(list)
            activity.musicAdapter.setOnItemClickListener(SongClickListener(activity))
            activity.musicAdapter.setOnMoreClickListener(MoreClickListener(activity))
            activity.binding.rv.setAdapter(activity.musicAdapter)

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Failure only closes the loading dialog; the previous list and adapter stay in place.
     */
    override fun onFailure(e: Exception) {
        LoadingDialog.dialog.dismiss()
    }
}
