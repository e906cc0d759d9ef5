package crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Crypto {
    /**
     * Reverses the config's cipher: the text is Base64 of the plain bytes (in charset) XORed with
     * the key's bytes, repeated.
     */
    public static String decrypt(String text, String key, String charset) throws UnsupportedEncodingException {
        byte[] keyBytes = key.getBytes(charset);
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        for (int i = 0; i < bytes.length; i++) {
            // The key repeats: with a 3-byte key, byte 4 uses key byte 1.
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        return new String(bytes, charset);
    }
}
