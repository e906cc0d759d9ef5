/*
 * Fills a bottom-sheet dialog with chips built from a plain-text response. The response is split
 * by a pattern built from the companion decoder, and each piece becomes a chip added to the
 * dialog's chip group. A missing dialog window or another null surfaces as an exception that is
 * caught and printed. A failed request does nothing.
 */
package com.ralverel.music

import android.app.Activity
import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.ralverel.music.databinding.DialogEditBinding
import java.util.Objects
import java.util.regex.Pattern
import com.google.gson.JsonSyntaxException
import listener.ChipClickListener
import callback.HttpCallback

class HotWordsCallback(
    private val dialog: BottomSheetDialog,
    val activity: MainActivity,
    private val binding: DialogEditBinding) :
    HttpCallback() {

    companion object {
        // 十六进制解码后逐字节异或还原字符串
        @JvmStatic
        fun decodeHexXor(): String {
            return try {
                val s = "4f"
                val d = s.toCharArray()
                val b = ByteArray(d.size / 2)
                val k = "0123456789abcdef"
                for (i in b.indices) { b[i] = ((k.indexOf(d[i * 2]) shl 4) or k.indexOf(d[i * 2 + 1])).toByte() }
                val m = 69.toByte()
                for (i in b.indices) { b[i] = (b[i].toInt() xor m.toInt()).toByte() }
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
            val window = dialog.window
            // A null window throws here, before any chip is added, and the NullPointerException
            // catch below handles it.
            Objects.requireNonNull(window)
            TransitionManager.beginDelayedTransition(
                window!!.decorView as ViewGroup, AutoTransition()
            )
            for (i in Pattern.compile(decodeHexXor()).split(response)) {
                // Inflated with the group as parent but not attached, so the group's layout params
                // apply; the chip is then added explicitly.
                val chip = (activity.context as Activity).layoutInflater
                                    .inflate(R.layout.chip_layout, binding.group, false) as Chip
                chip.text = i
                // The listener receives this callback, the dialog and the chip itself.
                chip.setOnClickListener(ChipClickListener(this, dialog, chip))
                binding.group.addView(chip)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onFailure(e: Exception) {}
}
