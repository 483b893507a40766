/*
 * Builds an input filter that removes every whitespace character from inserted text, making a copy
 * only once a whitespace character is found.
 */
package app.cylania.utils;

import android.text.InputFilter;

/**
 * Input filters for names.
 */
public class CharFilter {

    /**
     * Drops whitespace, line feeds and carriage returns from the input.
     */
    public static InputFilter wnrCharFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c)) {
                    if (builder == null) {
                        // Created at the first whitespace and seeded with the characters before
                        // it, so input without whitespace allocates nothing.
                        builder = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (builder != null) {
                    builder.append(c);
                }
            }
            // Null makes Android keep the source as typed; "a b" comes back as "ab".
            return builder == null ? null : builder.toString();
        };
    }
}
