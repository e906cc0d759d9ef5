package text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TextEncoder {
    /** value URL-encoded in charset, or fallback where the charset is unknown. */
    public static String encode(String value, String charset, String fallback) {
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            // Only an unknown charset falls back; no other exception is caught here.
            return fallback;
        }
    }
}
