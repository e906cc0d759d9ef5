/*
 * Reacts to Aria's download broadcasts. When the action matches and the integer extra equals 6, it
 * takes the DownloadEntity from the intent, parses its str field as JSON, and reads title, artist
 * and album from a nested object. Those values are written into the audio file's tag with
 * jaudiotagger. The file is then passed to the media scanner whether or not tagging succeeded. Its
 * own decryptString uses a different seed and key from Application's, so one cannot decode the
 * other's literals.
 */
package com.ralverel.music.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Parcelable
import com.arialyy.aria.core.download.DownloadEntity
import java.io.File
import java.io.IOException
import java.util.HashMap
import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.TagException
import org.jaudiotagger.audio.exceptions.CannotReadException
import org.jaudiotagger.audio.exceptions.CannotWriteException
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException
import com.google.gson.Gson
import media.MediaScannerListener

class ApplicationReceiver : BroadcastReceiver() {
    /**
     * Any other action or extra value is ignored; -1 is the default when the extra is absent, so a
     * missing extra never matches 6.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == decryptString("1b636b786e7b6562686466777879606e72676d7671") && intent.getIntExtra(
                decryptString("1b636b786e7b656268647c77656561"),
                -1
            ) == 6
        ) {
            // !! throws NullPointerException outside the try below if the entity is missing, so
            // onReceive fails before tagging or scanning.
            val filepath: String =
                (intent.getParcelableExtra<Parcelable?>(decryptString("1b636b786e7b656268646a7b6a6d6d7d")) as DownloadEntity?)!!.filePath
            val str: String =
                (intent.getParcelableExtra<Parcelable?>(decryptString("1b636b786e7b656268646a7b6a6d6d7d")) as DownloadEntity?)!!.str
            val hashMap: HashMap<String, Any> =
                Gson().fromJson<HashMap<String, Any>>(str, HashMapTypeTokenA().type)
            // The nested value comes back as a Gson-built map, so it is turned back into JSON and
            // parsed again into a HashMap.
            val value = Gson().toJson(hashMap[decryptString("296c71797e777879")])
            val info: HashMap<String, Any> =
                Gson().fromJson<HashMap<String, Any>>(value, HashMapTypeTokenB().type)
            // toString() on a missing key gives the text "null", and that text is written into the
            // tag.
            val title = info[decryptString("296c7179595f7c78")].toString()
            val artist = info[decryptString("3b63766d6a77")].toString()
            val album = info[decryptString("3b7d7e6768")].toString()
            try {
                val audioFile: AudioFile = AudioFileIO.read(File(filepath))
                // Reuses the file's existing tag, or creates and attaches the format's default tag
                // if it has none.
                val tag = audioFile.tagOrCreateAndSetDefault
                tag.setField(FieldKey.TITLE, title)
                tag.setField(FieldKey.ARTIST, artist)
                tag.setField(FieldKey.ALBUM, album)
                audioFile.tag = tag
                // commit() writes the changed tag back to the file on disk.
                audioFile.commit()
            } catch (e: CannotReadException) {
                e.printStackTrace()
            } catch (e: TagException) {
                e.printStackTrace()
            } catch (e: CannotWriteException) {
                e.printStackTrace()
            } catch (e: ReadOnlyFileException) {
                e.printStackTrace()
            } catch (e: InvalidAudioFrameException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs after the try, so the file is indexed even when tagging failed.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(filepath),
                null,
                MediaScannerListener(context)
            )
        }
    }

    companion object {
        /**
         * Same hex and chained XOR scheme as Application.decryptString, but seeded with 90 and
         * keyed with 'p'; null or empty input returns "".
         */
        @JvmStatic
        fun decryptString(hexString: String?): String {
            try {
                val keyStr = "0123456789abcdef"
                val len = hexString!!.length / 2
                var index = 0
                val hexChars = hexString.toCharArray()
                val encodedBytes = ByteArray(len)
                while (index < len) {
                    val keyIndex = index * 2
                    val value: Int =
                        ((keyStr.indexOf(hexChars[keyIndex]) shl 4) or keyStr.indexOf(
                            hexChars[keyIndex + 1]
                        ))
                    encodedBytes[index] = value.toByte()
                    index++
                }
                val key = 'p'.code.toByte()
                var b = (90 xor encodedBytes[0].toInt()).toByte()
                encodedBytes[0] = b
                for (i in 1 until len) {
                    b = (b.toInt() xor encodedBytes[i].toInt() xor key.toInt()).toByte()
                    encodedBytes[i] = b
                }
                return String(encodedBytes, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
