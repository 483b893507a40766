/*
 * Models a list of entries, each an int type with a content string. @Keep protects both classes
 * from removal or renaming by code shrinking.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class LanguageEntity {
    @Keep
    public static class DataEntity {
        public int type;
        public String content;

        public DataEntity() {
        }

        /**
         * Stores both values as given; the no-argument constructor above leaves type 0 and content
         * null.
         */
        public DataEntity(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @NotNull
        @Override
        public String toString() {
            return "DataEntity{type=" + type +
                    ", content='" + content +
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
