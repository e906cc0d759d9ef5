package androidx.constraintlayout.core.state;

import androidx.annotation.NonNull;

import com.ralverel.music.MainActivity;

/** The slider's label: its value as a time. */
public class LabelFormatter implements com.google.android.material.slider.LabelFormatter {
    @NonNull
    @Override
    public String getFormattedValue(float value) {
        return MainActivity.formatTime((int) value);
    }
}
