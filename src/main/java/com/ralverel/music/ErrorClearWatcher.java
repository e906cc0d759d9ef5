/*
 * Hides the error on binding.textInputLayout as soon as the user edits the field, while the before
 * and after hooks do nothing.
 */
package com.ralverel.music;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralverel.music.databinding.DialogBindBinding;

public final class ErrorClearWatcher implements TextWatcher {

    public final DialogBindBinding binding;

    public ErrorClearWatcher(DialogBindBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, programmatic ones included, so an error set earlier disappears on
        // the next edit.
        binding.textInputLayout.setErrorEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

}
