/*
 * Reports a click on a RightSettingMenu item, with its view and position index.
 */
package app.cylania.videoclass.helper.interf;

import android.view.View;

import app.cylania.videoclass.view.setting.RightSettingMenu;

public interface ISettingClickCallback {
    void onMenuItemEvent(View v, int position, RightSettingMenu menu);
}
