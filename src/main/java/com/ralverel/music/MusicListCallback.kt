/*
 * Turns a successful JSON response into the app's song list. onSuccess parses the top-level map
 * and converts one entry into a list of string-keyed maps. It builds one playable MediaItem from
 * three fields of each map. The items replace MainActivity.list and become the player's playlist,
 * while the raw maps back a new MusicAdapter on the recycler view. Both callbacks dismiss the
 * shared LoadingDialog, and every key is produced at run time by decodeHexXorString.
 */
package com.ralverel.music

import android.annotation.SuppressLint
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.ralverel.music.adapter.MusicAdapter
import utils.LoadingDialog
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import menu.MoreClickListener
import callback.HttpCallback
import player.PlayerHolder
import listener.SongClickListener
import java.nio.charset.Charset
import kotlin.experimental.xor

/**
 * Callback for a music-list response. It parses the list, rebuilds the shared playlist and installs
 * a new adapter on the recycler view.
 */
class MusicListCallback(val mainActivity: MainActivity) : HttpCallback() {
    @SuppressLint("SimpleDateFormat")
    override fun onSuccess(result: Any?) {
        val response = result as String?
        // The dialog is dismissed before parsing, so it closes even when parsing fails. Only
        // JsonSyntaxException and NullPointerException are caught below; other exceptions, such as a
        // failed cast, propagate.
        LoadingDialog.dialog.dismiss()
        try {
            val map = Gson().fromJson(response, MapTypeToken7().type) as HashMap<Any, Any>
            // The extracted value is written back to JSON and parsed again with a list type token,
            // which turns Gson's untyped object into the ArrayList of maps that the loop and the
            // adapter expect.
            val data =
                Gson().fromJson(
                    Gson().toJson(
                        map[decodeHexXorString("2227392535303a2538")]
                    ), ListMapTypeToken2().type
                ) as ArrayList<HashMap<String, Any>>
            // The list is replaced before the loop runs. If an exception escapes mid-loop,
            // MainActivity.list holds only the items added so far, and PlayerHolder keeps its
            // previous playlist.
            MainActivity.list = ArrayList()
            for (i in data) {
                val localBuilder = MediaMetadataCompat.Builder()
                localBuilder.putString(
                    decodeHexXorString("2e303529223932757c373e3237707c372e2a3a3a2a2a705532253c233227393422222736"),
                    i[decodeHexXorString("21303337")].toString()
                )
                localBuilder.putString(
                    decodeHexXorString("2e303529223932757c373e3237707c372e2a3a3a2a2a705532253c233227393339282922222736"),
                    i[decodeHexXorString("2e2c39222538")].toString()
                )
                localBuilder.putString(
                    decodeHexXorString("2e303529223932757c373e3237707c372e2a3a3a2a2a705c373e3237212932"),
                    i[decodeHexXorString("2632")].toString()
                )
                val metadata = localBuilder.build()
                val description = metadata.description
                // Only what getDescription takes from the metadata reaches the item, and
                // FLAG_PLAYABLE marks it as playable rather than browsable.
                val mediaItem = MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
                MainActivity.list.add(mediaItem)
            }
            PlayerHolder.instance.playlist = MainActivity.list
            // The transition is started before the adapter is swapped, so AutoTransition can
            // animate the change that follows.
            TransitionManager.beginDelayedTransition(
                mainActivity.binding.rv,
                AutoTransition()
            )
            // The adapter receives the raw maps, not the MediaItems. Both come from data in the
            // same order, so position i refers to the same song in the adapter and in the
            // playlist.
            mainActivity.musicAdapter = MusicAdapter(data)
            mainActivity.musicAdapter.setOnItemClickListener(SongClickListener(mainActivity))
            mainActivity.musicAdapter.setOnMoreClickListener(MoreClickListener(mainActivity))
            mainActivity.binding.rv.adapter = mainActivity.musicAdapter
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * A failure only closes the dialog; the exception is neither logged nor shown.
     */
    override fun onFailure(e: Exception) {
        LoadingDialog.dialog.dismiss()
    }

    companion object {
        // Decodes a hex string whose bytes are chained together with XOR
        @JvmStatic
        fun decodeHexXorString(hexString: String): String {
            return try {
                // An odd-length input drops its last hex digit. An empty input gives a zero-length
                // array, so decodedBytes[0] throws and the catch returns "".
                val bytes = hexString.length / 2
                val byteArray = ByteArray(bytes)
                for (i in 0 until bytes) {
                    val j = i * 2
                    // indexOf returns -1 for anything outside lowercase hex, uppercase included,
                    // which yields a wrong byte instead of an error. For example, "2a" gives 2 shl
                    // 4 = 32, then 32 or 10 = 42 = 0x2A.
                    val temp = "0123456789abcdef".indexOf(hexString[j]) shl 4
                    val k = "0123456789abcdef".indexOf(hexString[j + 1])
                    byteArray[i] = (temp or k).toByte()
                }
                val key = 0x3F.toByte()
                val decodedBytes = ByteArray(bytes)
                // Each output byte depends on the previous output: out[0] = in[0]^0x4F and out[i]
                // = out[i-1]^in[i]^0x3F. For example, "0000" gives 0x4F, then 0x4F^0x00^0x3F =
                // 0x70.
                decodedBytes[0] = byteArray[0].xor(0x4F.toByte())
                for (i in 1 until bytes) {
                    decodedBytes[i] = (decodedBytes[i - 1] xor byteArray[i] xor key)
                }
                // Invalid UTF-8 sequences become replacement characters rather than exceptions.
                String(decodedBytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }
}
