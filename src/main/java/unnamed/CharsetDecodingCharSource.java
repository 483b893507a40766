/*
 * Adapts a Guava ByteSource into a CharSource by decoding its bytes with one fixed charset; the
 * byte source is opened again on each openStream or read call.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteSource;
import com.google.common.io.CharSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * CharSource implementation that reads from a ByteSource using a given charset.
 */
public final class CharsetDecodingCharSource extends CharSource {

    public final ByteSource source;
    public final Charset charset;

    public CharsetDecodingCharSource(ByteSource source, Charset charset) {
        this.source = source;
        this.charset = Preconditions.checkNotNull(charset);
    }

    @Override
    public ByteSource asByteSource(Charset charset) {
        // The same charset needs no re-encoding, so the wrapped source is handed back; any other
        // charset falls to Guava's default, which encodes this text.
        if (charset.equals(this.charset)) {
            return source;
        }
        return super.asByteSource(charset);
    }

    @Override
    public Reader openStream() throws IOException {
        return new InputStreamReader(source.openStream(), charset);
    }

    @Override
    public String read() throws IOException {
        // Malformed bytes become the charset's replacement character rather than an error, as with
        // the reader from openStream.
        return new String(source.read(), charset);
    }

    @Override
    public String toString() {
        return source.toString() + ".asCharSource(" + charset + ")";
    }
}
