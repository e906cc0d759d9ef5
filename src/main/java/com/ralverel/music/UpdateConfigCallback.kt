/*
 * Handles a configuration response. It walks two levels of nested JSON, decrypts one string field
 * with Crypto.decrypt and parses the result as a map. That map drives the navigation drawer's
 * listener and, after a check against a constant and MainActivity.deviceKey, an alert dialog. The
 * dialog's title, message, buttons and cancelability all come from the map. All keys and constants
 * are hex strings decoded at each use, and JSON, null and encoding errors are printed and stop the
 * handling.
 */
package com.ralverel.music

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.UnsupportedEncodingException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import callback.HttpCallback
import listener.DialogShowListener
import listener.NavigationListener
import crypto.Crypto

class UpdateConfigCallback(val activity: MainActivity) : HttpCallback() {
    companion object {
        @JvmStatic
        fun decodeHexChainXor(h: String): String {
            return try {
                val bytesCount = h.length / 2
                val d = h.toCharArray()
                val bytes = ByteArray(bytesCount)
                val nibbles = "0123456789abcdef"
                // When bytesCount is zero this range is empty, so the loop is skipped just as with
                // until.
                for (i in 0..bytesCount - 1) {
                    val hi = nibbles.indexOf(d[i * 2])
                    val lo = nibbles.indexOf(d[i * 2 + 1])
                    bytes[i] = (((hi shl 4) or lo) and 0xFF).toByte()
                }
                val step = 42
                // 首字节仅用 init 解出
                var prev = (bytes[0].toInt() xor 0x18) .toByte()
                bytes[0] = prev
                // 后续字节：用“上一个明文字节”解密当前字节
                // 公式：plain[i] = cipher[i] ⊕ plain[i-1] ⊕ step
                for (i in 1 until bytesCount) {
                    val currentCipher = bytes[i].toInt()
                    val plain = (currentCipher xor prev.toInt() xor step).toByte()
                    prev = plain
                    bytes[i] = plain
                }
                String(bytes, Charsets.UTF_8)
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
            val map1 = Gson().fromJson<HashMap<String,Any>>(
                Gson().toJson(map[ decodeHexChainXor("7c2f3f3f") ]),
                object : TypeToken<HashMap<String?, Any?>?>() {
                }.type
            )
            val map2 = Gson().fromJson<HashMap<String,Any>>(
                Gson().toJson(map1[ decodeHexChainXor("7e252f23") ]),
                object : TypeToken<HashMap<String?, Any?>?>() {
                }.type
            )
            // Characters at or below space are trimmed from both ends before decryption. The
            // decrypted text must be a JSON object for this parse to succeed.
            val map3 = Gson().fromJson<HashMap<String,Any>>(
                Crypto.decrypt(
                    map2[decodeHexChainXor("7c2f3f3f") ].toString()
                            .trim { it <= ' ' },
                    decodeHexChainXor("492a4a2d2c282125292e2d29"),
                    decodeHexChainXor("5f2f23")
                ),
                object : TypeToken<HashMap<String?, Any?>?>() {
                }.type
            )
            // The drawer listener is bound before the check, so navigation is set up whether or
            // not the dialog appears.
            activity.binding.drawerRoot.setNavigationItemSelectedListener(
                NavigationListener(this, map3)
            )
            // The dialog is shown when this field's text differs from either the decoded constant
            // or the key returned by MainActivity.deviceKey.
            if (map3[ decodeHexChainXor("fe50364c5a0c7d442b44501a") ].toString() != decodeHexChainXor("2935373734") || map3[ decodeHexChainXor("fe50364c5a0c7d442b44501a") ].toString() != MainActivity.deviceKey(
                    activity, activity.context
                )
            ) {
                // The buttons get null listeners here. DialogShowListener, attached before show,
                // receives the dialog, this callback and the map.
                val dialog = MaterialAlertDialogBuilder(
                    activity.context
                )
                                    .setTitle(map3[ decodeHexChainXor("fe5705785a0c7c6c0d446110") ].toString())
                                    .setMessage(map3[ decodeHexChainXor("fe5705785a0c7f49294a613d") ].toString())
                                    .setPositiveButton(
                                        map3[ decodeHexChainXor("fe5705785a0c7c402f4a5116607612") ].toString(),
                                        null
                                    )
                                    .setNegativeButton(
                                        map3[ decodeHexChainXor("fe5705785a0c7c402f4a511660741c") ].toString(),
                                        null
                                    )
                                    .setNeutralButton(
                                        map3[ decodeHexChainXor("fe5705785a0c7c402f4a511660761b") ].toString(),
                                        null
                                    )
                                    .create()
                dialog.setOnShowListener(DialogShowListener(dialog, this, map3))
                dialog.show()
                // Cancelability is set after show and is true only when another map field differs
                // from a decoded constant.
                dialog.setCancelable(map3[ decodeHexChainXor("fd732c7547147a5705785a0c") ].toString() != decodeHexChainXor(
                        "fd73164f5f15"
                    ))
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Request failures are ignored, leaving the drawer listener as it was.
     */
    override fun onFailure(e: Exception) {}
}
