/*
 * Keeps one shared Gson and sends every JSON conversion in the class through it, so all callers
 * get the same settings. Map keys that are not plain strings are written as JSON arrays of key and
 * value, characters such as < and > are left unescaped, and WhiteboardEntry objects go through
 * their own adapter. Reading methods take the target shape as a Class, a TypeToken or a fixed map
 * or list form.
 */
package ai.velmerel.kit.data.doodle.utils.common;

import ai.velmerel.kit.data.doodle.bean.WhiteboardEntry;
import ai.velmerel.kit.data.doodle.bean.WhiteboardEntryAdapter;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parse JSon data tool function
 * support json string type, java class type
 */
@Keep
public class GsonUtil {

    private static Gson mGson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .disableHtmlEscaping()
            .registerTypeAdapter(WhiteboardEntry.class, new WhiteboardEntryAdapter())
            .create();

    private GsonUtil() {
        // empty
    }

    /**
     * Rebuilds the Gson with the same settings as the field initializer when mGson is null, so
     * each caller that goes through here gets a non-null instance.
     */
    private static Gson requireGson() {
        if (mGson == null) {
            mGson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .disableHtmlEscaping()
                    .registerTypeAdapter(WhiteboardEntry.class, new WhiteboardEntryAdapter())
                    .create();
        }

        return mGson;
    }

    public static String GsonString(final Object obj) {
        return requireGson().toJson(obj);
    }

    public static String toJson(final Object item) {
        return requireGson().toJson(item);
    }

    public static <T> T fromJson(final String json, final Class<T> classT) {
        return fromJsonObject(json, classT);
    }

    public static <T> T fromJsonObject(final String json, final Class<T> classT) {
        return requireGson().fromJson(json, classT);
    }

    public static <T> List<T> fromJsonArray(final String json, final Class<T> classT) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }

        final List<T> list = new ArrayList<>();
        // Empty or null input has already returned an empty list; any other text must hold a
        // top-level JSON array, or getAsJsonArray throws. Each element is mapped to classT on its
        // own, so "[{...},{...}]" with Foo.class gives a two-item List<Foo>.
        final JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        if (mGson != null) {
            for (JsonElement elem : array) {
                list.add(mGson.fromJson(elem, classT));
            }
        }

        return list;
    }

    public static <T> T gsonByTypeToken(final String json, final TypeToken<T> type) {
        requireGson();
        return mGson.fromJson(json, type.getType());
    }

    public static <T> Map<String, T> gsonToMaps(final String json) {
        requireGson();
        // T is erased at run time, so Gson sees an unresolved type variable and fills the values
        // with its default forms, such as Double for numbers and maps for nested objects, whatever
        // T the caller names.
        return mGson.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }

    public static <T> List<Map<String, T>> gsonToListMaps(final String json) {
        requireGson();
        return mGson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
        }.getType());
    }

    public static <T> String mapToJson(final Map<String, T> map) {
        requireGson();
        return mGson.toJson(map);
    }
}
