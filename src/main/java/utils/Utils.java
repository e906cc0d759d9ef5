package utils;

public class Utils {
    /**
     * The text between two markers; an empty start marker reads from the start, an empty end marker
     * to the end. A marker that is not found gives "".
     */
    public static String extractText(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        // The end marker is searched after the start: "[a][b]" with "[" and "]" gives "a".
        int to = end.isEmpty() ? text.length() : text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }
}
