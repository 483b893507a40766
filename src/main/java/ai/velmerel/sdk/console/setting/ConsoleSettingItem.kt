/*
 * Holds one console setting, meaning its options, level and check flag, plus a selected index kept
 * through a Preference delegate.
 */
package ai.velmerel.sdk.console.setting

import com.velmerel.utils.Preference

/**
 * 使用持久化机制保存单一设置项
 */
data class ConsoleSettingItem<T>(
    /**
     * id
     */
    val id: Int,
    /**
     * 设置标题
     */
    val itemTitle: String,
    /**
     * 可选的值集合
     */
    val itemOptions: List<T>,
    /**
     * 设置优先级
     */
    val levelPriority: Int = 1,
    /**
     * 设置默认选项
     */
    val defaultIndex: Int = 0,
    /**
     * 是否选中该设置
     */
    var isChecked: Boolean = false,
) {

    /**
     * Keyed by id plus itemTitle; because it sits in the body, it is left out of equals and copy.
     */
    private val selectedIndexPreference =
        Preference("${id}console-id${itemTitle}", defaultIndex)
    var currentSelectedIndex by selectedIndexPreference

    /**
     * 获取当前选中的设置
     */
    fun getCurrentValue(): T {
        // With options ["a", "b"] and index 1, this returns "b"; an index outside the list throws.
        return itemOptions[currentSelectedIndex]
    }
}
