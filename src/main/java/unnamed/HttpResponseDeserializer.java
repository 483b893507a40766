/*
 * Gson deserializer that reads a JSON object with responseHeader and response members into an
 * HttpResponse. It parses the header as a ResponseHeader and the body with the type held in
 * typeToken. Failures are logged and give a response whose body is null.
 */
package unnamed;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.ExceptionUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velmerel.http.entity.HttpResponse;
import com.velmerel.http.entity.ResponseHeader;
import com.velmerel.utils.GsonUtil;

import java.lang.reflect.Type;

public final class HttpResponseDeserializer<T> implements JsonDeserializer<HttpResponse<T>> {
    /**
     * Must be set before deserialize runs; it decides both the body's type and the String special
     * case.
     */
    public TypeToken<T> typeToken;

    @Override // com.google.gson.JsonDeserializer
    public HttpResponse<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        HttpResponse<T> httpResponse = new HttpResponse<>();
        JsonElement jsonElement;
        try {
            JsonObject asJsonObject = json.getAsJsonObject();
            httpResponse.responseHeader = GsonUtil.fromJsonObject(asJsonObject.get("responseHeader").getAsJsonObject().toString(), ResponseHeader.class);
            jsonElement = asJsonObject.get("response");
        } catch (Exception e) {
            NeuLog.wTag(this, ExceptionUtils.getStackTrace(e));
            httpResponse.response = null;
            return httpResponse;
        }
        TypeToken<T> typeToken = this.typeToken;
        try {
            // A missing response member and a JSON null are handled alike: the body stays null
            // unless T is String, in which case it becomes the text "null".
            if (jsonElement == null) {
                if (typeToken.getType() == String.class) {
                    httpResponse.response = (T) "null";
                }
                return httpResponse;
            }
            String jsonText = jsonElement.toString();
            if (!jsonElement.isJsonNull()) {
                httpResponse.response = (T) GsonUtil.gsonByTypeToken(jsonText, typeToken);
                return httpResponse;
            }
            if (typeToken.getType() == String.class) {
                httpResponse.response = (T) "null";
            }
            return httpResponse;
        } catch (Exception e) {
            NeuLog.wTag(this, ExceptionUtils.getStackTrace(e));
            httpResponse.response = null;
            return httpResponse;
        }
    }
}
