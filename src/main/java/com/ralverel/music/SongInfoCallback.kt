/*
 * Handles a song-detail response. It parses the top-level map and pulls out a song-info map and a
 * nested song-data map. When the lyrics entry differs from a marker string, it rebuilds the lyrics
 * as timestamped lines in the lyrics field. It then checks the detail string for up to four
 * quality markers, fills parallel label and identifier lists, and shows a single-choice dialog.
 * That dialog's confirm button passes the lists, both maps and this callback to
 * SourceChoiceListener. The dialog is dismissed on both outcomes.
 */
package com.ralverel.music

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import utils.LoadingDialog
import utils.Utils
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import callback.HttpCallback
import listener.SourceChoiceListener
import java.nio.charset.Charset
import kotlin.experimental.xor

class SongInfoCallback(val mainActivity: MainActivity, val detail:String) : HttpCallback() {
    /**
     * Stays null until a non-empty lyrics list arrives. It is only ever assigned, never cleared,
     * so an instance whose onSuccess runs again without lyrics keeps the earlier text.
     */
    var lyrics: StringBuilder? = null

    override fun onSuccess(result: Any?) {
        val response = result as String?
        // The dialog is dismissed first, so it closes even if parsing throws. Only
        // JsonSyntaxException and NullPointerException are caught; other exceptions, such as a failed
        // cast, propagate.
        LoadingDialog.dialog.dismiss()
        try {
            val map = Gson().fromJson(response, MapTypeToken11().type) as HashMap<Any, Any>
            // Same JSON round-trip as in the list callback: it converts an untyped value into a
            // typed map for each nested level.
            val songInfo = Gson().fromJson(Gson().toJson(
                map[decodeHexXorString("661c0c0c")]), MapTypeToken5().type
            ) as HashMap<Any, Any>
            val songData = Gson().fromJson(Gson().toJson(
                songInfo[decodeHexXorString("71051810171e1110")]), MapTypeToken8().type
            ) as HashMap<Any, Any>
            // The comparison uses toString, so a missing entry is compared as the text "null".
            val lyricsLink = songInfo[decodeHexXorString("6e0708161c031e")]
            if (lyricsLink.toString() != decodeHexXorString("6c020019")){
                val lyricsData = Gson().fromJson(Gson().toJson(
                    songInfo[decodeHexXorString("6e0708161c031e")]), ListMapTypeToken5().type
                ) as ArrayList<HashMap<Any, Any>>
                // An empty lyrics list leaves lyrics untouched.
                if (lyricsData.size != 0){
                    val lyricsBuilder = StringBuilder()
                    lyrics = lyricsBuilder
                    for (i in 0 until lyricsData.size){
                        val unit = lyricsData[i]
                        // The seconds value is parsed as a Double, truncated, then multiplied by
                        // 1000; for example, 12.7 gives 12 and then 12000 ms, so fractions are
                        // lost. Non-numeric text throws NumberFormatException, which neither catch
                        // handles.
                        val milliseconds = (unit[decodeHexXorString("76041d11")].toString().toDouble().toInt() * 1000).toString()
                        val formatTime = MainActivity.formatTime(milliseconds.toInt())
                        val content = unit[decodeHexXorString("6e1c1e12302c120213")]
                        // Each line is a decoded prefix, the formatted time, a decoded separator,
                        // the content and a decoded terminator. A null content is appended as
                        // "null".
                        lyricsBuilder.append(decodeHexXorString("59")).append(formatTime).append(decodeHexXorString("2c071974")).append(content).append(decodeHexXorString("08"))
                    }
                }
            }

            // labels holds the display labels and qualities the matching identifiers. Both are appended
            // together in every branch, so index i in one matches index i in the other.
            val labels: ArrayList<String> = ArrayList()
            val qualities: ArrayList<String> = ArrayList()
            // This inner try catches the same types as the outer one, so a failure while building
            // the dialog is logged here and the lyrics already built are kept.
            try {
                // Each check is independent, so several markers add several entries in this fixed
                // order. If none match, both lists stay empty and the dialog shows no choices.
                if (detail.contains(decodeHexXorString("301b1919"))) {
                    // Each label is a decoded prefix, then text that Utils.extractText takes from
                    // detail using two decoded arguments, then a decoded suffix.
                    labels.add(decodeHexXorString("e4682e5f720bab5213141b954a2d") + Utils.extractText(
                        detail,
                        decodeHexXorString("6012041f0a0c0846111b19190553100406150c574513141b5646030a0646"), decodeHexXorString("60")) + decodeHexXorString("60944a2c"))
                    qualities.add(decodeHexXorString("301b1919421413141b"))

                }
                if (detail.contains(decodeHexXorString("31181b"))) {
                    labels.add(decodeHexXorString("ea472a796f0bb559045ac54a2d") + Utils.extractText(
                        detail,
                        decodeHexXorString("6012041f0a0c084610181b0553100406150c574e045a0646030a0646"), decodeHexXorString("60")) + decodeHexXorString("60944a2c"))
                    qualities.add(decodeHexXorString("31181b421f045a"))

                }
                if (detail.contains(decodeHexXorString("331a13"))) {
                    labels.add(decodeHexXorString("eb5b2a646f0bb559045ac54a2d") + Utils.extractText(
                        detail,
                        decodeHexXorString("6012041f0a0c0846121a130d53100406150c574e045a0646030a0646"), decodeHexXorString("60")) + decodeHexXorString("60944a2c"))
                    qualities.add(decodeHexXorString("331a134a1f045a"))

                }
                if (detail.contains(decodeHexXorString("63191b"))) {
                    labels.add(decodeHexXorString("e44a2d7f6b09b155191b954a2d") + Utils.extractText(
                        detail,
                        decodeHexXorString("6012041f0a0c084617150d53100406150c5742191b5646030a0646"), decodeHexXorString("60")) + decodeHexXorString("60944a2c"))
                    qualities.add(decodeHexXorString("36154a13191b"))

                }
                val array = labels.toTypedArray()
                // Index 0 is preselected. The choice listener is null, so tapping a row only
                // changes the checked item, and the negative button simply closes the dialog.
                val builder = MaterialAlertDialogBuilder(mainActivity.context)
                    .setPositiveButton(decodeHexXorString("e6452a7a4c19"), SourceChoiceListener(this, qualities, array, songData, songInfo))
                    .setNegativeButton(decodeHexXorString("e77300694927"), null)
                    .setSingleChoiceItems(array, 0, null)
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setTitle(decodeHexXorString("eb6f3542450558701076743b"))
                alertDialog.show()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * A failure only closes the dialog without logging anything.
     */
    override fun onFailure(e: Exception) {
        LoadingDialog.dialog.dismiss()
    }

    companion object{
        // Decodes a hex string whose bytes are chained together with XOR
        @JvmStatic
        fun decodeHexXorString(hexString: String): String {
            return try {
                // An odd length drops the last digit, and an empty input throws at
                // decodedBytes[0], which makes the method return "".
                val bytes = hexString.length / 2
                val byteArray = ByteArray(bytes)
                for (i in 0 until bytes) {
                    val j = i * 2
                    // Characters outside lowercase hex give -1 and a wrong byte.
                    val temp = "0123456789abcdef".indexOf(hexString[j]) shl 4
                    val k = "0123456789abcdef".indexOf(hexString[j + 1])
                    byteArray[i] = (temp or k).toByte()
                }
                val key = 0x19.toByte()
                val decodedBytes = ByteArray(bytes)
                // This uses a different seed and key from the MusicListCallback decoder, so strings
                // encoded for one do not decode with the other. For example, "0000" decodes to
                // 0x02, then 0x02^0x00^0x19 = 0x1B.
                decodedBytes[0] = byteArray[0] xor 0x02.toByte()
                // out[i] = out[i-1]^in[i]^0x19. For example, "0019" gives 0x02, then
                // 0x02^0x19^0x19 = 0x02.
                for (i in 1 until bytes) {
                    decodedBytes[i] = (decodedBytes[i - 1] xor byteArray[i] xor key)
                }
                String(decodedBytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    }
}
