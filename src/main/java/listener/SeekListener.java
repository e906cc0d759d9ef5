/*
 * Ignores the start of a drag and sends a single seek, with the slider's value at release, through
 * the shared controller.
 */
package listener;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

import player.MediaControllerHolder;

/** Seeks to where the slider is released. */
public class SeekListener implements Slider.OnSliderTouchListener {
    @Override
    public void onStartTrackingTouch(@NonNull Slider slider) {
    }

    @Override
    public void onStopTrackingTouch(@NonNull Slider slider) {
        // The value is taken as ms and truncated to a whole number.
        MediaControllerHolder.getInstance().mediaController.getTransportControls().seekTo((long) slider.getValue());
    }
}
