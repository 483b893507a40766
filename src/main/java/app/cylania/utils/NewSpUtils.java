/*
 * Wraps one process-wide SharedPreferences file in static helpers for reading, writing, removing
 * and watching key-value entries. init opens the file by name in private mode and stores it in the
 * shared mPrefs field. Every other helper except isInit dereferences that field, so init must run
 * first. Plain values go straight to the platform store. Lists and maps are turned into a JSON
 * object string on save, and getStringList and getStringMap parse that string back. The saveData
 * overloads write with apply, which returns before the disk write finishes, while the
 * saveData_commit overloads block and return whether the write succeeded.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportUtils;

public class NewSpUtils {

    /**
     * Stays null until init runs, and isInit reports whether it has been set. Calling any other
     * helper before init throws NullPointerException.
     */
    public static SharedPreferences mPrefs;

    /*是否存在*/

    public static boolean isExist(String key) {
        return mPrefs.contains(key);
    }

    /**
     * 移除
     *
     * @param {key}值
     */
    public static void removeData(String key) {
        mPrefs.edit().remove(key).apply();
    }

    /**
     * 移除全部记录
     */
    public static void removeAll() {
        // clear empties the whole file, not only keys written through this class.
        mPrefs.edit().clear().apply();
    }

    /*获取全部记录*/
    public static Map<String, ?> getAllData() {
        return mPrefs.getAll();
    }

    /**
     * 获取boolean类型的值
     *
     * @param {key}值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false, the same as calling getBoolean(key, false).
        return mPrefs.getBoolean(key, false);
    }

    /**
     * 获取float类型的值
     *
     * @param {key}值
     * @return 文件不存在返回0f
     */
    public static float getFloat(String key) {
        return mPrefs.getFloat(key, 0f);
    }

    /**
     * 获取int类型的值
     *
     * @param {key}值
     * @param {defValue}默认值
     */
    public static int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    /**
     * 获取int类型的值
     *
     * @param {key}值
     * @return 文件不存在返回0
     */
    public static int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    /**
     * 获取long类型的值
     *
     * @param {key}值
     */

    public static long getLong(String key) {
        return mPrefs.getLong(key, 0);
    }


    /**
     * 获取String类型的值
     *
     * @param {key}值
     * @param {defValue}默认值
     */

    public static String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    /**
     * 获取String类型的值
     *
     * @param {key}值
     * @return 文件不存在返回""
     */

    public static String getString(String key) {
        return mPrefs.getString(key, "");
    }


    /**
     * Reads a list stored by saveData(key, List), which writes a JSON object keyed "0", "1" and so
     * on in list order.
     */
    public static List<String> getStringList(String key) {
        List<String> stringList = new ArrayList<>();
        try {
            String data = getString(key);
            // The number of entries is taken from the comma-separated pieces of the raw text, not
            // from the JSON. For example, {"0":"a","1":"b"} splits into 2 pieces, so keys "0" and
            // "1" are read, giving [a, b].
            String[] datas = data.split(",");
            JSONObject jsonObject = new JSONObject(data);
            for (int i = 0; i < datas.length; i++) {
                // The index is turned into the same string key used on save. If the JSON lacks
                // that key, getString throws, the loop stops, and the entries already added are
                // kept.
                stringList.add(jsonObject.getString(i + ""));
            }
        } catch (Exception e) {
            // A failure to parse or read is logged here, and the list is returned with whatever it
            // holds so far, which may be nothing.
            LogUtils.e("NewSpUtils", ReportUtils.appendStackTrace(e, new StringBuilder("===saveData===error:")));
        }
        return stringList;
    }

    /**
     * Parses the stored text by hand instead of as JSON: braces are stripped, the text is split on
     * commas into pairs, and each pair is split on colons.
     */
    public static Map<String,String> getStringMap(String key){
        String data = getString(key);
        HashMap<String,String> stringMap = new HashMap<>();
        data = data.replace("{","");
        data = data.replace("}","");
        String[] datas = data.split(",");
        for (String str:datas) {
            // Only the first two colon pieces are used, so "a:b:c" maps a to b. Any quotes in the
            // text stay in place, so {"k":"v"} gives the key "k" and the value "v" with their
            // quote marks included. A later duplicate key overwrites the earlier one.
            String[] strs = str.split(":");
            // 空数据或不含":"的片段没有键值对
            if (strs.length < 2) {
                continue;
            }
            stringMap.put(strs[0],strs[1]);
        }
        return stringMap;
    }

    /**
     * 获取stringSet类型的值
     *
     * @param {key}值
     * @return 文件不存在返回null
     */

    public static Set<String> getStringSet(String key) {
        // Unlike the other getters, a missing key gives null here, so callers must check before
        // iterating. The platform store does not allow the returned set to be modified.
        return mPrefs.getStringSet(key, null);
    }


    /**
     * 保存boolean类型的值(提交一次)
     *
     * @param {key}值
     */

    public static void saveData(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 保存boolean类型的值(同步提交)
     *
     * @param {key}值
     */

    public static boolean saveData_commit(String key, boolean value) {
        return mPrefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 保存float类型的值(提交一次)
     *
     * @param {key}值
     */

    public static void saveData(String key, Float value) {
        // The Float is unboxed, so a null value throws NullPointerException before anything is
        // written.
        mPrefs.edit().putFloat(key, value).apply();
    }

    /**
     * 保存String类型的值(同步提交)
     *
     * @param {key}值
     */

    public static boolean saveData_commit(String key, String value) {
        return mPrefs.edit().putString(key, value).commit();
    }

    /**
     * 保存int类型的值(提交一次)
     *
     * @param {key}值
     */

    public static void saveData(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * 保存long类型的值(提交一次)
     *
     * @param {key}值
     */

    public static void saveData(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * 保存String类型的值(提交一次)
     *
     * @param {key}值
     */

    public static void saveData(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * 保存Set<String>类型的值(提交一次)
     *
     * @param {key}   值
     * @param {value} 实例值
     */

    public static void saveData(String key, Set<String> value) {
        mPrefs.edit().putStringSet(key, value).apply();
    }

    /**
     * Each entry is put into one JSONObject. An entry that put rejects is logged and skipped, and
     * the remaining entries are still saved together as one string through saveData(key, String).
     */
    public static void saveData(String key, Map<String,String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                try {
                    jsonObject.put(mapKey, mapValue);
                } catch (JSONException e) {
                    LogUtils.e("NewSpUtils", "===saveData===error:" + ExceptionUtils.getStackTrace(e));
                }
        }
       saveData(key,jsonObject.toString());
    }

    public static void saveData(String key, List<String> value){
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i <value.size() ; i++) {
            try {
                // Index i becomes the key "0", "1", …, which are the keys getStringList reads back
                // in order.
                jsonObject.put(i+"",value.get(i));
            } catch (JSONException e) {
                LogUtils.e("NewSpUtils", "===saveData===error:" + ExceptionUtils.getStackTrace(e));
            }
        }
        saveData(key,jsonObject.toString());
    }

    /**
     * 初始化
     *
     * @param {name}SP文件名
     * @param {context}上下文
     */
    public static void init(Context context, String name) {
        // MODE_PRIVATE limits the file to this app's uid. Calling init again with another name
        // switches every helper to that file.
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean isInit(){
        return mPrefs!=null;
    }


    /**
     * SharedPreferences 监听
     */
    public static void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        // SharedPreferences keeps only a weak reference to listeners, so the caller must hold its
        // own reference or callbacks may stop. The listener fires for a change to any key in this
        // file.
        mPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
