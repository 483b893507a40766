/*
 * Models a list of country records, each with a code, a locale and three name strings. @Keep on
 * both classes stops code shrinking from removing or renaming them and their members, so anything
 * that reads them by name still finds them.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class CountryEntity {
    @Keep
    public static class DataEntity {
        public String code;
        public String tw;
        public String en;
        public String locale;
        public String zh;

        /**
         * Leaves all five fields null, so they can be filled one by one after construction.
         */
        public DataEntity() {
        }

        public DataEntity(String code, String tw, String en, String locale, String zh) {
            this.code = code;
            this.tw = tw;
            this.en = en;
            this.locale = locale;
            this.zh = zh;
        }

        @NotNull
        @Override
        public String toString() {
            return "CountryEntity{code=" + code +
                    ", tw='" + tw +
                    "', en='" + en +
                    "', locale='" + locale +
                    "', zh='" + zh +
                    "'}";
        }
    }

    public List<DataEntity> data;

    @NotNull
    @Override
    public String toString() {
        return "CountryEntity{" +
                "data=" + data +
                '}';
    }
}
