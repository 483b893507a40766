package ai.velmerel.sdk.hash;

/**
 * Base64 with the flag bits of android.util.Base64: 1 no padding, 2 no line wrap, 8 URL-safe
 * alphabet. Without flag 2 the encoded text is wrapped every 76 characters with "\n".
 */
public class Base64 {

    private static final int NO_PADDING = 1;
    private static final int NO_WRAP = 2;
    private static final int URL_SAFE = 8;

    public static String encodeToString(byte[] input, int flags) {
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String text = encoder.encodeToString(input);
        if ((flags & NO_WRAP) != 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() + text.length() / 76 + 1);
        for (int i = 0; i < text.length(); i += 76) {
            sb.append(text, i, Math.min(text.length(), i + 76)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Line breaks and spaces are skipped; missing padding is accepted.
     */
    public static byte[] decode(String str, int flags) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        String text = sb.toString();
        return (flags & URL_SAFE) != 0
                ? java.util.Base64.getUrlDecoder().decode(text)
                : java.util.Base64.getDecoder().decode(text);
    }
}
