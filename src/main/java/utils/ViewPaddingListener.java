/*
 * Material passes the callback the padding the view had before any insets, so each call rebuilds
 * the bottom from that base and never adds to its own previous result.
 */
package utils;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

/**
 * Pads a view's bottom by the navigation bar's inset plus a margin in dp.
 */
public class ViewPaddingListener implements ViewUtils.OnApplyWindowInsetsListener {
    private final View view;
    private final int dp;

    public ViewPaddingListener(View view, int dp) {
        this.view = view;
        this.dp = dp;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // For example, a bottom padding of 16 px, a 48 px navigation bar and dp 8 at density 2
        // give 16 + 48 + 16 = 80 px; the stored view is padded, not v.
        view.setPaddingRelative(initialPadding.start, initialPadding.top, initialPadding.end,
                initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + (int) ViewUtils.dpToPx(view.getContext(), dp));
        return insets;
    }
}
