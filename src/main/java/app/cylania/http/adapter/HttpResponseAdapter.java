/*
 * Gson deserializer for BaseDataEntity. A plain Class type is parsed whole by a fresh Gson. A
 * parameterized type such as BaseDataEntity<List<X>> is built by hand: responseHeader becomes a
 * ResponseHeader, url becomes a string, and response is parsed as the first type argument. The
 * header and the body are parsed in separate try blocks, so a failure in either is logged and
 * leaves that part null while the rest of the object is still returned.
 */
package app.cylania.http.adapter;

import ai.velmerel.sdk.utils.ExceptionUtils;

import app.cylania.base.BaseDataEntity;
import app.cylania.base.ResponseHeader;
import app.cylania.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @className HttpResponseAdapter
 */
public class HttpResponseAdapter implements JsonDeserializer<BaseDataEntity> {

    /**
     * 将HttpResponse ResponseHeader解析
     *
     * @param json    bean的value
     * @param typeOfT 需要解析bean的Type
     * @param context json的解析器
     * @return 解析后的Bean对象
     * @throws JsonParseException 解析异常
     */
    @Override
    public BaseDataEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Arrays, primitives and JSON null produce null instead of an entity.
        if (!json.isJsonObject()) {
            return null;
        }

        // Only the parameterized branch fills this object; for a Type that is neither Class nor
        // ParameterizedType it is returned empty.
        BaseDataEntity baseDataEntity = new BaseDataEntity<>();
        // This inner Gson has no BaseDataEntity adapter, so the fromJson calls below do not come
        // back into this deserializer.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")      //时间格式化
                .serializeNulls()                          //null值处理
                .disableHtmlEscaping()                     //解析出来的String类型 不用进行html转译
                .setPrettyPrinting()                       //格式化序列化json串输出
                .create();
        // A raw BaseDataEntity or subclass has no type argument, so all of its fields are parsed
        // by reflection.
        if (typeOfT instanceof Class<?>) {
            return (BaseDataEntity) gson.fromJson(json, typeOfT);
        } else if (typeOfT instanceof ParameterizedType) {
            JsonObject jsonObject = json.getAsJsonObject();
            try {
                //解析ResponseHeader
                JsonElement responseHeader = jsonObject.get("responseHeader");
                // A missing or JSON null url is stored as null, and a JSON string is stored without
                // its quotes.
                JsonElement urlElement = jsonObject.get("url");
                String urlKey = urlElement == null || urlElement.isJsonNull() ? null
                        : urlElement.isJsonPrimitive() ? urlElement.getAsString() : urlElement.toString();
                // If responseHeader is absent, get returns null and Gson's fromJson gives null for
                // a null element, so the header stays null.
                baseDataEntity.responseHeader = gson.fromJson(responseHeader, ResponseHeader.class);
                baseDataEntity.url = urlKey;
            } catch (Throwable throwable) {
                LogUtils.e("[HttpResponseAdapter] deserialize response header failed: \n" + ExceptionUtils.getStackTrace(throwable));
            }

            //解析响应体
            Type[] type = ((ParameterizedType) typeOfT).getActualTypeArguments();
            //没解析到响应体 直接返回
            if (type.length <= 0) {
                return baseDataEntity;
            }
            try {
                JsonElement responseJson = jsonObject.get("response");
                // For BaseDataEntity<List<X>>, type[0] is List<X>, so response becomes a list; a
                // missing response key leaves it null.
                baseDataEntity.response = gson.fromJson(responseJson, type[0]);
            } catch (Throwable throwable) {
                    LogUtils.e("[HttpResponseAdapter] deserialize response body failed:\n" + ExceptionUtils.getStackTrace(throwable));
            }
        }
        return baseDataEntity;
    }
}
