package color;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

public class ThemeColors {
    /** The theme's colour for attr, or the fallback colour resource where the theme has none. */
    public static int getColor(Context context, int attr, int fallbackColorRes) {
        // The fallback is resolved on every call, even when the theme defines attr, so the
        // resource must always exist.
        return MaterialColors.getColor(context, attr, ContextCompat.getColor(context, fallbackColorRes));
    }
}
