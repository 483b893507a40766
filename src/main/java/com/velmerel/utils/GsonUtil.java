/*
 * Wraps one shared Gson, configured for complex map keys and no HTML escaping, to turn objects
 * into JSON and JSON into classes, generic types, lists and maps. requireGson rebuilds the shared
 * instance if the field is null, and most methods go through it. fromJsonArray reads the field
 * directly. The TypeToken overload of fromJson builds its own Gson instead.
 */
package com.velmerel.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velmerel.http.entity.HttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.HttpResponseDeserializer;
import unnamed.ParameterizedTypeImpl;

@Keep
public class GsonUtil {
    private static Gson mGson;
    static {
        // requireGson repeats this builder configuration, so the two must change together.
        if (mGson == null) {
            mGson = new GsonBuilder().enableComplexMapKeySerialization()
                    .disableHtmlEscaping().create();
        }
    }

    private GsonUtil() {

    }

    public static String GsonString(Object object) {
        return requireGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJsonObject(json, clazz);
    }

    /**
     * Null or empty input yields an empty list. Any other input must be a JSON array, or
     * getAsJsonArray throws IllegalStateException. Each element is parsed with clazz on its own,
     * which works around the erasure of List<T>.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }

        List<T> lst = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        if (mGson != null) {
            for (final JsonElement elem : array) {
                lst.add(mGson.fromJson(elem, clazz));
            }
        }
        return lst;
    }

    public static <T> T fromJsonObject(String json, Class<T> clazz) {
        return requireGson().fromJson(json, clazz);
    }

    public static <T> T fromJsonWithTypeToken(String json, Type type) {
        return requireGson().fromJson(json, type);
    }

    public static <T> T gsonByTypeToken(String jsonStr,
            TypeToken<T> typeToken) {
        return requireGson().fromJson(jsonStr, typeToken.getType());
    }

    /**
     * T is only a type variable inside the anonymous TypeToken, so Gson parses values with its
     * defaults, such as numbers as Double, rather than as the caller's T.
     */
    public static <T> List<Map<String, T>> gsonToListMaps(
            String gsonString) {
        List<Map<String, T>> map = null;
        if (requireGson() != null) {
            Type type = new TypeToken<List<Map<String, T>>>() {
            }.getType();
            map = requireGson().fromJson(gsonString, type);
        }
        return map;
    }

    /**
     * Subject to the same erasure as gsonToListMaps: values come back in Gson's default types.
     */
    public static <T> Map<String, T> gsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (requireGson() != null) {
            Type type = new TypeToken<Map<String, T>>() {
            }.getType();
            map = requireGson().fromJson(gsonString, type);
        }
        return map;
    }

    public static <T> String mapToJson(final Map<String, T> srcMap) {
        return requireGson().toJson(srcMap);
    }

    private static Gson requireGson() {
        if (mGson == null) {
            mGson = new GsonBuilder().enableComplexMapKeySerialization()
                    .disableHtmlEscaping().create();
        }
        return mGson;
    }

    public static String toJson(Object obj) {
        return requireGson().toJson(obj);
    }

    /**
     * for {@link HttpResponse} TypeToken<HttpResponse<> type = new
     * TypeToken<HttpResponse<HashMap<String, String>>>(){}; HttpResponse<>
     * response = GsonUtil.fromJson(data, type)
     */
    public static <T> HttpResponse<T> fromJson(String jsonStr, TypeToken<T> type) {
        // Each call builds a fresh Gson that also serializes nulls. The deserializer gets the
        // token through its typeToken field. The target type, HttpResponse<T>, is assembled with
        // ParameterizedTypeImpl; a TypeToken of HashMap<String,String> yields
        // HttpResponse<HashMap<String,String>>.
        GsonBuilder gsonBuilder = new GsonBuilder();
        HttpResponseDeserializer httpDeserializer = new HttpResponseDeserializer();
        httpDeserializer.typeToken = type;
        // parsing goes through a Gson configured with the response deserializer
        Gson gson = gsonBuilder.registerTypeAdapter(HttpResponse.class,
                httpDeserializer).enableComplexMapKeySerialization()
                .serializeNulls().disableHtmlEscaping().create();
        Type[] typeArguments = {type.getType()};
        ParameterizedTypeImpl responseType = new ParameterizedTypeImpl();
        responseType.rawType = HttpResponse.class;
        responseType.typeArguments = typeArguments;
        return gson.fromJson(jsonStr, responseType);
    }
}
