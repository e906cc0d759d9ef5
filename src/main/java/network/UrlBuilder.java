package network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    /** The address base followed by value, URL-encoded in charset. */
    public static String build(String base, String value, String charset) throws UnsupportedEncodingException {
        // Only value is encoded; base is prepended unchanged, so it must already be a valid
        // prefix.
        return base + URLEncoder.encode(value, charset);
    }
}
