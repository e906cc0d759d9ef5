package com.ralverel.music;

import androidx.annotation.NonNull;

/** The slider's label: its value as a time. */
public class TimeLabelFormatter implements com.google.android.material.slider.LabelFormatter {
    @NonNull
    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 1999.9f becomes 1999.
        return MainActivity.formatTime((int) value);
    }
}
