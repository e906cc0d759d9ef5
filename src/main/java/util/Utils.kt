package util

import android.app.Dialog
import com.ralverel.music.MainActivity
import utils.LoadingDialog

object Utils {
    @JvmStatic
    val progressDialog: Dialog
        get() = LoadingDialog.dialog

    @JvmStatic
    fun extractValue(text: String, start: String, end: String): String = utils.Utils.extractText(text, start, end)

    @JvmStatic
    fun formatTime(duration: Long): String = MainActivity.formatTime(duration.toInt())
}
