/*
 * Keeps the main screen in step with the media controller. Metadata changes fill in the title
 * texts, progress maximum, artwork, duration label, down card, seek listener, lyrics and list
 * selection. Playback-state changes swap the play/pause icons and rebind the transport buttons.
 * Both handlers write to the shared MainActivity binding and do nothing when given null. Metadata
 * keys are stored as hex strings and turned into text at each use by the companion decoder.
 */
package com.ralverel.music

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import listener.DownClickListener
import listener.NextClickListener
import listener.PlayCardClickListener
import listener.PrevClickListener
import listener.SeekListener
import player.PlayerHolder

class ControllerCallback(val activity: MainActivity) : MediaControllerCompat.Callback() {
    companion object {
        // 首字节用起始掩码解出，后续字节与前一个明文字节及步长链式异或
        @JvmStatic
        fun decodeHexChainXor(h: String): String {
            try {
                val bytesCount = h.length / 2
                val d = h.toCharArray()
                val b = ByteArray(bytesCount)
                val nibbles = "0123456789abcdef"
                for (i in 0 until bytesCount) {
                    val hi = nibbles.indexOf(d[i * 2])
                    val lo = nibbles.indexOf(d[i * 2 + 1])
                    // Joins the high and low nibble; the mask keeps the value in 0..255 before it
                    // is narrowed to a byte.
                    b[i] =   (((hi shl 4) or lo) and 0xFF).toByte()

                }
                val step = 0x5E

                var prev = (b[0].toInt() xor 0x67) and 0xFF
                b[0] = prev.toByte()
                for (i in 1 until bytesCount) {
                    // The decoded byte, not the encoded one, feeds the next step, so one wrong
                    // byte changes every byte after it.
                    val plain = (b[i].toInt() xor prev xor step) and 0xFF
                    b[i] = plain.toByte()
                    prev = plain
                }
                return String(b, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }

    override fun onMetadataChanged(mediaMetadataCompat: MediaMetadataCompat?) {
        mediaMetadataCompat?.let {
            // Starts an automatic transition on the root before the changes below, so the text,
            // image and visibility updates animate together.
            TransitionManager.beginDelayedTransition(
                activity.binding.root, AutoTransition()
            )
            activity.binding.nameOne.text =
                it.getString(decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d425346585543434657"))
            activity.binding.nameTwo.text =
                it.getString(decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d425346585258494843434657"))
            // The duration is read as a long and narrowed to Int for the progress bar; the same
            // value also fills the max label below.
            activity.binding.progressBar.max =
                it.getLong(decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b11344f594d4b43585f")).toInt()
            activity.binding.icon.setImageBitmap(it.getBitmap(decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d425346584854525f")))
            activity.binding.seekbar.valueFrom = 0F
            activity.binding.seekbar.setLabelFormatter(
                TimeLabelFormatter()
            )
            activity.binding.max.text =
                MainActivity.formatTime(it.getLong(decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b11344f594d4b43585f")).toInt())
            // The down card is made visible and given a listener holding this metadata, replacing
            // any earlier one.
            activity.binding.downCard.visibility = View.VISIBLE
            activity.binding.downCard.setOnClickListener(
                DownClickListener(this, it)
            )
            // Clearing first keeps a single SeekListener on the slider instead of adding another
            // on every metadata change.
            activity.binding.seekbar.clearOnSliderTouchListeners()
            activity.binding.seekbar.addOnSliderTouchListener(
                SeekListener()
            )
            activity.binding.lrcview.loadLrc(it.getString(decodeHexChainXor("06515448435853141d565f5356111d564f4b5b5b4b4b113453445d42534658455f484e4f45475a43585f")))
            // Highlights the row whose index the player holder reports as selected.
            activity.musicAdapter.setSelection(PlayerHolder.instance.selection)
        }
    }

    override fun onPlaybackStateChanged(playbackStateCompat: PlaybackStateCompat?) {
        playbackStateCompat?.let {
            // Paused and none both show the play icon and playing shows pause; any other state
            // leaves the icons unchanged.
            when (it.state) {
                PlaybackStateCompat.STATE_PAUSED -> {
                    activity.binding.play.setImageResource(R.drawable.ic_play_arrow)
                    activity.binding.playFab.setImageResource(R.drawable.ic_play_arrow)
                }

                PlaybackStateCompat.STATE_PLAYING -> {
                    activity.binding.play.setImageResource(R.drawable.ic_pause)
                    activity.binding.playFab.setImageResource(R.drawable.ic_pause)
                }

                PlaybackStateCompat.STATE_NONE -> {
                    activity.binding.play.setImageResource(R.drawable.ic_play_arrow)
                    activity.binding.playFab.setImageResource(R.drawable.ic_play_arrow)
                }
            }
            // Both play controls get a new listener holding this state snapshot, so they are
            // rebound on every state change.
            activity.binding.playCard.setOnClickListener(
                PlayCardClickListener(it)
            )
            activity.binding.playFab.setOnClickListener(
                PlayCardClickListener(it)
            )
            activity.binding.nextButton.setOnClickListener(
                NextClickListener()
            )
            activity.binding.prevButton.setOnClickListener(
                PrevClickListener()
            )
        }
    }
}
