/*
 * Wraps an Appendable and indents every line written through it by two spaces. atLineStart carries
 * across calls whether the last character written was a newline, so the next write of any kind
 * starts with the indent.
 */
package unnamed;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
    public final Appendable delegate;
    public boolean atLineStart = true;

    public IndentingAppendable(Appendable appendable) {
        this.delegate = appendable;
    }

    @Override // java.lang.Appendable
    public Appendable append(CharSequence charSequence) throws IOException {
        if (charSequence == null) {
            charSequence = "";
        }
        // A null sequence is written as empty text, which still emits the indent if a line is due
        // to start.
        return append(charSequence, 0, charSequence.length());
    }

    @Override // java.lang.Appendable
    public Appendable append(char c) throws IOException {
        if (this.atLineStart) {
            this.atLineStart = false;
            this.delegate.append("  ");
        }
        this.atLineStart = c == '\n';
        this.delegate.append(c);
        return this;
    }

    @Override // java.lang.Appendable
    public Appendable append(CharSequence charSequence, int start, int length) throws IOException {
        if (charSequence == null) {
            charSequence = "";
        }
        if (this.atLineStart) {
            this.atLineStart = false;
            this.delegate.append("  ");
        }
        // The third argument is used as an exclusive end index. The loop stops before the last
        // character so that a trailing newline defers its indent to the next write. For "a\nb\n"
        // with start 0 and end 4 it writes two spaces, "a\n", two spaces and "b\n", and leaves
        // atLineStart true.
        this.atLineStart = charSequence.length() != 0 && charSequence.charAt(length + (-1)) == '\n';
        int segmentStart = start;
        for (int i = start; i < length - 1; i++) {
            if (charSequence.charAt(i) == '\n') {
                this.delegate.append(charSequence, segmentStart, i + 1);
                this.delegate.append("  ");
                segmentStart = i + 1;
            }
        }
        this.delegate.append(charSequence, segmentStart, length);
        return this;
    }
}
