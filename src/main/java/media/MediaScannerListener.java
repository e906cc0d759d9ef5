/*
 * Reports a finished media scan with a short toast naming the path, using the context given at
 * construction.
 */
package media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralverel.music.R;

/** Tells that the scanned file is saved. */
public class MediaScannerListener implements MediaScannerConnection.OnScanCompletedListener {
    private final Context context;

    public MediaScannerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanner may call back off the main thread, so the toast is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.saved, path), Toast.LENGTH_SHORT).show());
    }
}
