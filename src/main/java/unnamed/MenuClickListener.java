package unnamed;

import android.view.View;

import app.cylania.videoclass.view.setting.RightSettingMenu;

/**
 * A button of RightSettingMenu: hands its item to the menu's callback. Kinds are the buttons
 * (0 mic, 1 camera, 2 speaker, 3 mirror, 4 leave class, 5 record video); the callback numbers the
 * items 0 mic, 1 camera, 2 speaker, 3 front camera, 4 leave class, 5 mirror, 6 record video.
 */
public final class MenuClickListener implements View.OnClickListener {
    private final RightSettingMenu menu;
    private final int kind;

    public MenuClickListener(RightSettingMenu menu, int kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (menu.menuItemCallback == null) {
            return;
        }
        int item;
        switch (kind) {
            case 3:
                item = 5;
                break;
            case 5:
                item = 6;
                break;
            default:
                item = kind;
                break;
        }
        menu.menuItemCallback.itemMenu(v, item);
    }
}
