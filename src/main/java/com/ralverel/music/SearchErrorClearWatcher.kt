/*
 * Clears the search field's error state as soon as the text changes; the other two watcher
 * callbacks are empty.
 */
package com.ralverel.music

import android.text.Editable
import android.text.TextWatcher
import com.ralverel.music.databinding.DialogEditBinding

class SearchErrorClearWatcher(private val binding: DialogEditBinding) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(cs: CharSequence?, i: Int, j: Int, k: Int) {
        binding.textInputLayout.isErrorEnabled = false
    }

    override fun afterTextChanged(editable: Editable?) {}
}
