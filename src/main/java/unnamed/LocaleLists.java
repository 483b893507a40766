package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/**
 * The first locale of a configuration's locale list (API 24+), or the default one when the list
 * is empty.
 */
public final class LocaleLists {
    private LocaleLists() {
    }

    public static Locale getLocale(LocaleList locales) {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
