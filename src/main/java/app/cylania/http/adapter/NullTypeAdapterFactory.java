/*
 * Gson factory that returns a NullAdapter for String and null for every other type, which makes
 * Gson try its next factory.
 */
package app.cylania.http.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * @className NullTypeAdapterFactory
 */
public class NullTypeAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> token) {

        //设置解析String
        if (token.getRawType() != String.class) {
            return null;
        }
        NullAdapter nullAdapter = new NullAdapter();
        return (TypeAdapter<T>) nullAdapter;
    }

}
