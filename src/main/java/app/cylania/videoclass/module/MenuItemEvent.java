/*
 * Carries a right-side menu action: the position, an optional view and optionally the
 * RightSettingMenu it came from. The two-argument constructor leaves rightSettingMenu null. All
 * three fields are declared at the end of the class.
 */
package app.cylania.videoclass.module;

import android.view.View;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;
import app.cylania.videoclass.view.setting.RightSettingMenu;

import org.jetbrains.annotations.Nullable;

/**
 * 右侧菜单使用事件
 */
@Keep
public class MenuItemEvent implements IEvent {
    /**
     * The view may be null, and rightSettingMenu is left null.
     */
    public MenuItemEvent(@Nullable View view, int postion) {
        this.postion = postion;
        this.view = view;
    }

    /**
     * Stores the menu along with the view and position.
     */
    public MenuItemEvent(@Nullable View view, int postion , RightSettingMenu rightSettingMenu) {
        this.postion = postion;
        this.view = view;
        this.rightSettingMenu = rightSettingMenu;
    }
    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getPostion() {
        return postion;
    }

    public View getView() {
        return view;
    }

    /**
     * Returns null when the two-argument constructor was used and setRightSettingMenu was never
     * called.
     */
    public RightSettingMenu getRightSettingMenu() {
        return rightSettingMenu;
    }

    public void setRightSettingMenu(RightSettingMenu rightSettingMenu) {
        this.rightSettingMenu = rightSettingMenu;
    }

    private int postion;

    private View view;

    private RightSettingMenu rightSettingMenu;

}
