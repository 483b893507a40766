/*
 * Row model for a settings list shown through the multi-item adapter library it imports, where
 * getItemType returns the stored type so the adapter can choose the row layout. Each row holds
 * image resource ids and texts for its default and focused looks, plus an image id for its
 * disabled look, a default-selected flag and a position index. Two constructors cover rows without
 * and with a disabled state. The colors can only be set through setters.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class SettingsUiData implements MultiItemEntity {

    /**
     * Codes for the type field, which getItemType passes to the adapter to pick a row layout; the
     * constants are 0, 1 and 3.
     */
    public  static final int ItemType_Switch = 0;
    public  static final int ItemType_Show = 1;
    public  static final int ItemType_Type = 3;

    private int type;//布局类型
    /**
     * Image resource ids for the three looks; an id stays 0 when not supplied, as mip_id_grey does
     * with the shorter constructor.
     */
    private int mip_id_default;//默认图
    private int mip_id_focused;//获取焦点图
    private int mip_id_grey;//禁用图
    private String name_default;//默认名称
    private String name_focused;//获取焦点名称
    private String state_default;//默认状态
    private String state_focused;//获取焦点状态
    private boolean isDefault;//默认选中
    private boolean isGrey;//是否禁用
    /**
     * The colors have no constructor parameter, so they stay 0 until setNameColor or
     * setStateBgColor is called.
     */
    private int nameColor;//名称的颜色
    private int stateBgColor;//状态的背景颜色
    /**
     * Index of the row, stored as given and returned as is; nothing here derives it.
     */
    private int index;

    /**
     * Shorter constructor for rows without a disabled look: mip_id_grey stays 0 and isGrey stays
     * false.
     */
    public SettingsUiData(int type, int mip_id_default, int mip_id_focused, String name_default, String name_focused,
        String state_default, String state_focused, boolean isDefault, int index) {
        this.type = type;
        this.mip_id_default = mip_id_default;
        this.mip_id_focused = mip_id_focused;
        this.name_default = name_default;
        this.name_focused = name_focused;
        this.state_default = state_default;
        this.state_focused = state_focused;
        this.isDefault = isDefault;
        this.index = index;
    }

    /**
     * Full constructor that also takes the disabled image id and the isGrey flag.
     */
    public SettingsUiData(int type, int mip_id_default, int mip_id_focused, int mip_id_grey, String name_default,
        String name_focused, String state_default, String state_focused, boolean isDefault, boolean isGrey, int index) {
        this.type = type;
        this.mip_id_default = mip_id_default;
        this.mip_id_focused = mip_id_focused;
        this.mip_id_grey = mip_id_grey;
        this.name_default = name_default;
        this.name_focused = name_focused;
        this.state_default = state_default;
        this.state_focused = state_focused;
        this.isDefault = isDefault;
        this.isGrey = isGrey;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public boolean getIsGrey() {
        return isGrey;
    }

    /**
     * The adapter reads this to choose the row layout; it returns the same value as getType.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getMip_id_default() {
        return mip_id_default;
    }

    public int getMip_id_focused() {
        return mip_id_focused;
    }

    public int getMip_id_grey() {
        return mip_id_grey;
    }

    public int getNameColor() {
        return nameColor;
    }

    public String getName_default() {
        return name_default;
    }

    public String getName_focused() {
        return name_focused;
    }

    public int getStateBgColor() {
        return stateBgColor;
    }

    public String getState_default() {
        return state_default;
    }

    public String getState_focused() {
        return state_focused;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsGrey(boolean isGrey) {
        this.isGrey = isGrey;
    }

    public void setMip_id_default(int mip_id_default) {
        this.mip_id_default = mip_id_default;
    }

    public void setMip_id_focused(int mip_id_focused) {
        this.mip_id_focused = mip_id_focused;
    }

    public void setMip_id_grey(int mip_id_grey) {
        this.mip_id_grey = mip_id_grey;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setName_default(String name_default) {
        this.name_default = name_default;
    }

    public void setName_focused(String name_focused) {
        this.name_focused = name_focused;
    }

    public void setStateBgColor(int stateBgColor) {
        this.stateBgColor = stateBgColor;
    }

    public void setState_default(String state_default) {
        this.state_default = state_default;
    }

    public void setState_focused(String state_focused) {
        this.state_focused = state_focused;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Debug text covering type, the default and focused image ids, the four texts, isDefault and
     * index; mip_id_grey, isGrey and both colors are not printed.
     */
    @Override
    public String toString() {
        return "SettingsUiData{"
            + "type=" + type
            + ", mip_id_default=" + mip_id_default
            + ", mip_id_focused=" + mip_id_focused
            + ", name_default='" + name_default + '\''
            + ", name_focused='" + name_focused + '\''
            + ", state_default='" + state_default + '\''
            + ", state_focused='" + state_focused + '\''
            + ", isDefault=" + isDefault
            + ", index=" + index
            + '}';
    }
}
