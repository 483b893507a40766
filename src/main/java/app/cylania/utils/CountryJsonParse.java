/*
 * Reads a bundled JSON asset into one string and parses it with GsonUtils into a country or
 * language list. getAssetData chooses the asset by type and hands the opened stream to
 * convertStreamToString. The list getters parse that text and return the entity's data field.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;

import app.cylania.ConstantUtils;
import app.cylania.account.entry.CountryEntity;
import app.cylania.account.entry.LanguageEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

import unnamed.ReportUtils;

/**
 * 国家城市
 */
public class CountryJsonParse {
    private static final String TAG = "CountryJsonParse";
    public static String convertStreamToString(InputStream is) {
        String result = null;
        try {
            // The \A delimiter matches only at the start of input, so the single next() returns
            // the whole stream as one token. An empty stream leaves result null.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if(s.hasNext()) {
                result = s.next();
            }
            // The stream passed in is closed here, so callers must not read from it afterwards.
            is.close();
        } catch (IOException e) {
            LogUtils.e(TAG, "===convertStreamToString===error:"+ExceptionUtils.getStackTrace(e));
        }
        return result;
    }

    /**
     * 国家0,语言1
     */
    public static String getAssetData(Context sp, int type) {
        // Any type other than 0 selects the language file, not only 1.
        String fileName = type == 0? "code.json":"language.json";
        try {
            return convertStreamToString(sp.getAssets().open(fileName));
        } catch (Exception e) {
            LogUtils.e(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("===getAssetData===error:")));
        }
        // Null is returned when the asset cannot be opened, and the list getters pass that null on
        // to GsonUtils.
        return null;
    }

    public static List<CountryEntity.DataEntity> getCountyList(Context sp) {
        // requireNonNull throws NullPointerException when parsing yields null, so this never
        // returns from a failed parse with an empty list.
        return Objects.requireNonNull(GsonUtils.toBean(getAssetData(sp, 0), CountryEntity.class)).data;
    }

    public static List<LanguageEntity.DataEntity> getLanguageList(Context sp) {
        List<LanguageEntity.DataEntity> languages = Objects.requireNonNull(GsonUtils.toBean(getAssetData(sp, 1), LanguageEntity.class)).data;
        // For the matrx channel, the first two entries in file order are dropped. With a one-entry
        // list, the second remove throws, which is caught and logged, and the first entry stays
        // removed.
        if (ConstantUtils.CHANNEL.equals("matrx") && languages != null) {
            try {
                languages.remove(0);
                languages.remove(0);
            } catch (Exception e) {
                LogUtils.i(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("get language fail:")));
            }
        }
        return languages;
    }
}
