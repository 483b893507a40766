/*
 * Response body that reports a media type and length but holds no bytes. It lets headers and size
 * be read after the content has been converted elsewhere.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class ConvertedResponseBody extends ResponseBody {
    public final long contentLengthValue;
    public final MediaType contentTypeValue;

    public ConvertedResponseBody(MediaType mediaType, long length) {
        this.contentTypeValue = mediaType;
        this.contentLengthValue = length;
    }

    @Override
    public final long contentLength() {
        return this.contentLengthValue;
    }

    @Override
    public final MediaType contentType() {
        return this.contentTypeValue;
    }

    @Override
    public final BufferedSource source() {
        // Every read path that needs the source, such as bytes or string, ends in this
        // IllegalStateException.
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
