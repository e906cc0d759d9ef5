package utils;

public class StringUtil {
    /** The text with every occurrence of target replaced by replacement. */
    public static String replace(String text, String target, String replacement) {
        // Replaces literal text, not a regex: "a.b" matches only "a.b".
        return text.replace(target, replacement);
    }
}
