/*
 * One dismiss listener is shared by three popup menus, and kind chooses how menu is cast and
 * restored. Any kind other than 0 or 1 is cast to SwitchMechanismMenu.
 */
package unnamed;

import android.widget.PopupWindow;

import app.cylania.course.widget.switchImageTextPop.SwitchImageTextMenu;
import app.cylania.course.widget.switchMechanism.SwitchMechanismMenu;
import app.cylania.videoclass.view.setting.RightSettingMenu;

/**
 * Restores the window when a menu popup closes (kind 0: RightSettingMenu, 1: SwitchImageTextMenu,
 * 2: SwitchMechanismMenu). The menus dim the window while they show.
 */
public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    private final Object menu;
    private final int kind;

    public MenuDismissListener(Object menu, int kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 0: {
                RightSettingMenu settingMenu = (RightSettingMenu) menu;
                if (settingMenu.builder.dimBackgroundEnabled) {
                    // Fades from the dimmed normalAlpha back to 1, with 240 as the third argument;
                    // the fade is skipped when dimming was off, because nothing was dimmed.
                    settingMenu.animateAlpha(settingMenu.normalAlpha, 1f, 240);
                }
                // The menu's callback is told after the fade has started, and it is told even when
                // dimming is off.
                if (settingMenu.menuItemCallback != null) {
                    settingMenu.menuItemCallback.onDismiss();
                }
                break;
            }
            case 1:
                ((SwitchImageTextMenu) menu).setWindowAlpha(1f);
                break;
            default:
                ((SwitchMechanismMenu) menu).setWindowAlpha(1f);
                break;
        }
    }
}
