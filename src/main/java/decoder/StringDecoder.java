package decoder;

import com.ralverel.music.DownloadStartCallback;

public class StringDecoder {
    public static String decode(String s) {
        return DownloadStartCallback.stringDecrypt(s);
    }
}
