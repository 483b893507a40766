package unnamed;

import android.text.TextUtils;

import java.util.function.BiConsumer;

import okhttp3.Request;

/**
 * Adds each header of the map to the request, skipping entries with an empty name or value.
 */
public final class HeaderMapConsumer implements BiConsumer<String, String> {
    private final Request.Builder builder;

    public HeaderMapConsumer(Request.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void accept(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            builder.addHeader(key, value);
        }
    }
}
