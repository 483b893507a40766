/*
 * Stores a chosen option index on a setting item and returns that item.
 */
package ai.velmerel.sdk.console.setting

class ConsoleFunc {

    fun <T> onClickSettingItem(item: ConsoleSettingItem<T>, checkIndex: Int): ConsoleSettingItem<T> {
        item.currentSelectedIndex = checkIndex;
        return item;
    }

}
