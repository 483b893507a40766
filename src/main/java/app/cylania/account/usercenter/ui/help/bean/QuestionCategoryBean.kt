/*
 * Models a question-category response as two lists: hot categories, and a two-level tree of
 * categories with their child entries. Each entry carries a code plus an English and a Chinese
 * name. Its name property chooses between them from the app's current language each time it is
 * read, so it follows a language change without reparsing. isSelected holds UI selection state
 * only.
 */
package app.cylania.account.usercenter.ui.help.bean

import app.cylania.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class QuestionCategoryBean(
    @SerializedName("hotCategoryList")
    val hotCategoryList: List<HotCategory>,
    @SerializedName("questionCategoryList")
    val questionCategoryList: List<QuestionCategory>
) {

    data class HotCategory(
        @SerializedName("code")
        val code: String,
        @SerializedName("nameEn")
        val nameEn: String,
        @SerializedName("nameZh")
        val nameZh: String
    ) {
        @Transient
        var isSelected = false
        // Chinese languages show the Chinese name, all others the English one
        val name: String
            get() = when (LanguageUtil.getLocaleByType(LanguageUtil.getLanguageType()).language) {
                // The three constants all share the language code "zh", so the match compares only
                // that code. A zh_TW locale gives "zh" and picks nameZh, while "en" or "fr" picks
                // nameEn.
                Locale.CHINESE.language,
                Locale.SIMPLIFIED_CHINESE.language,
                Locale.TRADITIONAL_CHINESE.language -> nameZh

                else -> nameEn
            }
    }

    /**
     * A top-level category whose childList holds its subcategories, each with its own code, names
     * and selection flag.
     */
    data class QuestionCategory(
        @SerializedName("childList")
        val childList: List<Child>,
        @SerializedName("code")
        val code: String,
        @SerializedName("nameEn")
        val nameEn: String,
        @SerializedName("nameZh")
        val nameZh: String
    ) {
        @Transient
        var isSelected = false
        // Chinese languages show the Chinese name, all others the English one
        val name: String
            get() = when (LanguageUtil.getLocaleByType(LanguageUtil.getLanguageType()).language) {
                Locale.CHINESE.language,
                Locale.SIMPLIFIED_CHINESE.language,
                Locale.TRADITIONAL_CHINESE.language -> nameZh

                else -> nameEn
            }
        /**
         * A subcategory with the same language-based name lookup as its parent.
         */
        data class Child(
            @SerializedName("code")
            val code: String,
            @SerializedName("nameEn")
            val nameEn: String,
            @SerializedName("nameZh")
            val nameZh: String
        ) {
            /**
             * This flag is kept apart from the parent's flag, so selecting a child does not change
             * the parent's isSelected.
             */
            @Transient
            var isSelected = false
            // Chinese languages show the Chinese name, all others the English one
            val name: String
                get() = when (LanguageUtil.getLocaleByType(LanguageUtil.getLanguageType()).language) {
                    Locale.CHINESE.language,
                    Locale.SIMPLIFIED_CHINESE.language,
                    Locale.TRADITIONAL_CHINESE.language -> nameZh

                    else -> nameEn
                }
        }
    }
}
