/*
 * Converts between JSON text and objects, maps and lists using Gson. Every member except toList
 * uses one shared instance with HTML escaping turned off, so toJSONString writes characters such
 * as < and = as they are. fromJson and the two map methods let parse errors reach the caller.
 * toBean and toJSONString catch any exception, log it with its stack trace and return null.
 */
package app.cylania.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ReportUtils;

public class GsonUtils {
    public static final Gson gson=new GsonBuilder().disableHtmlEscaping().create();

    /**
     * 解析json转对象
     * 返回 T obj 泛型方法，因为传进来的类型可能是个List， 返回的范型，取决与当前参数的类型
     * @param json json字符串
     * @param type 类型 用来接收集合结果的，返回obj类型 Taobao<List<Product>></List<Product>
     * @return
     */
    public static <T> T fromJson(String json, Type type){
        return gson.fromJson(json,type);
    }

    /**json串转成map*/
    public static Map<String, Object> jsonToMap(String json){
        Map<String, Object> retMap = new HashMap<>();
        if(gson!=null){
            retMap = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        }
        // Gson returns null for empty or "null" input, and that case becomes an empty map. Numbers
        // in the Object values come back as Double, so {"a":1} yields a=1.0.
        return retMap == null ? new HashMap<String, Object>() : retMap;
    }

    /**json串转成map, keeping the key order of the text (a LinkedHashMap)*/
    public static HashMap<String, Object> fromJsonOrderMap(String json){
        // Asking for a LinkedHashMap makes Gson keep the keys in the order they appear in the
        // text. The declared HashMap return type still holds that ordered map.
        HashMap<String, Object> retMap = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        return retMap == null ? new LinkedHashMap<String, Object>() : retMap;
    }

    public static <T> T toBean(String json, Class<T> cls){
        T t = null;
        if(null!=gson){
            try {
                t=gson.fromJson(json, cls);
            }catch (Exception e){
                LogUtils.e("GsonUtils",ReportUtils.appendStackTrace(e,new StringBuilder("===toBean===error")));
            }
        }
        // The result is null both when parsing failed and when the input was empty, so callers
        // cannot tell the two cases apart.
        return t;
    }

    public static String toJSONString(Object object){
        String s = null;
        if(null!=gson){
            try {
                s=gson.toJson(object);
            }catch (Exception e){
                LogUtils.e("GsonUtils",ReportUtils.appendStackTrace(e,new StringBuilder("===toJSONString===error")));
            }
        }
        return s;
    }

    public static <T> List<T> toList(String json, final Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // This throws if the top-level value is not a JSON array. Each element is then converted
        // on its own with a default Gson, so an empty array yields an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for(final JsonElement elem : array){
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }
}
