/*
 * Parses a song-list response by going down one nested object and taking an array from it, then
 * passes that list to the activity's SongListCallback. The same decoded key is looked up at both
 * levels. JSON errors and nulls are routed to onFailure, which only tells the callback that
 * loading has finished.
 */
package com.ralverel.music

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import callback.HttpCallback

class SongListRequestCallback(private val callback: MainActivity.SongListCallback) :
    HttpCallback() {

    companion object {
        // 十六进制解码后做链式异或还原字符串
        @JvmStatic
        fun decodeHexXor(): String {
            // Decodes a fixed hex constant with the chain scheme: the first byte against a start
            // mask, and later bytes against the previous decoded byte and the step.
            return try {
                val s = "39322222"
                val d = s.toCharArray()
                val b = ByteArray(d.size / 2)
                val k = "0123456789abcdef"
                for (i in b.indices) { b[i] = ((k.indexOf(d[i * 2]) shl 4) or k.indexOf(d[i * 2 + 1])).toByte() }
                val m = 55.toByte()
                var prev = (b[0].toInt() xor 0x5d).toByte()
                b[0] = prev
                for (i in 1 until b.size) {
                    prev = (b[i].toInt() xor prev.toInt() xor m.toInt()).toByte()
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
        try {
            val map = Gson().fromJson<HashMap<String,Any>>(
                response,
                object : TypeToken<HashMap<String?, Any?>?>() {
                }.type
            )
            // A round trip through JSON turns the untyped nested value into a map. A missing key
            // ends in a NullPointerException, which is caught below.
            val map1 = Gson().fromJson<HashMap<String,Any>>(
                Gson().toJson(map[decodeHexXor()]),
                object : TypeToken<HashMap<String?, Any?>?>() {
                }.type
            )
            val list = Gson().fromJson<ArrayList<HashMap<String,Any>>>(
                Gson().toJson(map1[decodeHexXor()]),
                object : TypeToken<ArrayList<HashMap<String?, Any?>?>?>() {
                }.type
            )
            // Reached only when every level has parsed; otherwise onFailure runs instead.
            callback.onSongListLoaded(list)
        } catch (e: JsonSyntaxException) {
            onFailure(e)
        } catch (e: NullPointerException) {
            onFailure(e)
        }
    }

    /**
     * Request failures and caught parse errors both end here, so the caller's loading state is
     * cleared in either case.
     */
    override fun onFailure(e: Exception) {
        e.message
        callback.onLoadFinished()
    }
}
