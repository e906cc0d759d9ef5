package util

import android.app.Dialog
import utils.LoadingDialog

object Loading {
    @JvmStatic
    val dialog: Dialog
        get() = LoadingDialog.dialog

    @JvmStatic
    fun resolve(text: String, start: String, end: String): String = utils.Utils.extractText(text, start, end)
}
