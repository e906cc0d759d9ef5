// Stand-in for the lyrics view library me.wcy:lrcview (not served): parses LRC text and shows the line of the current time.
package me.wcy.lrcview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only the current line shows here; the library's view draws and scrolls all lines.
 */
public class LrcView extends AppCompatTextView {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)]");
    private final TreeMap<Long, String> lines = new TreeMap<>();

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Reads "[mm:ss.xx]text" lines; a line may carry several times. */
    public void loadLrc(String lrc) {
        lines.clear();
        setText(null);
        if (lrc == null) {
            return;
        }
        for (String line : lrc.split("\\r?\\n")) {
            Matcher m = TIME.matcher(line);
            int end = 0;
            while (m.find() && m.start() == end) {
                end = m.end();
            }
            m.reset();
            while (m.find() && m.end() <= end) {
                lines.put(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000), line.substring(end).trim());
            }
        }
    }

    /** Shows the last line whose time has come. */
    public void updateTime(long time) {
        Map.Entry<Long, String> line = lines.floorEntry(time);
        setText(line == null ? null : line.getValue());
    }
}
