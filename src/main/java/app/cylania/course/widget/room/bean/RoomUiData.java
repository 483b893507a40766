/*
 * Describes one row of the room setup list. getItemType returns the type field, which a
 * BaseRecyclerViewAdapterHelper multi-type adapter reads through MultiItemEntity to choose the
 * row's view type. The ItemType constants 1 to 10 name the values that field takes. Besides its
 * type, each row carries a layout mode, a display name, input text, its index, the chosen option
 * position, and whether it is shown and editable. It also has a permission list that is filled
 * only through its setter.
 */
package app.cylania.course.widget.room.bean;

import androidx.annotation.Keep;

import app.cylania.videoclass.module.UserPermission;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 创建教室 UI 相关实体类
 */
@Keep
public class RoomUiData implements MultiItemEntity {
    /**
     * 预习资料
     */
    public static final int ItemType_EDITOR = 1;
    /**
     * 是否选择
     */
    public static final int ItemType_CHOOSE = 2;
    /**
     * 是否显示
     */
    public static final int ItemType_SHOW = 3;
    /**
     * 模式选择
     */
    public static final int ItemType_MODEL = 4;
    /**
     * 清晰度选择
     */
    public static final int ItemType_CLARITY = 5;
    /**
     * 设置名字
     */
    public static final int ItemType_NAME = 6;
    /**
     * 选择背景
     */
    public static final int ItemType_BG = 7;
    /**
     * 不可编辑名字
     */
    public static final int ItemType_TEXT_ONLY_NAME = 8;
    /**
     * 开课结束
     */
    public static final int ItemType_PREPARE_INFO = 9;
    /**
     * 课堂评价
     */
    public static final int ItemType_APPRAISAL_AFTER_CLASS = 10;

    /**
     * Stored separately from type. Nothing in this class ties the two together.
     */
    private int mode;// 布局
    /**
     * Also returned by getItemType, so setType changes the view type the adapter reports for this
     * row.
     */
    private int type;// 类型
    private String name;// 显示名称
    private String textContent;// 输入框
    private int index;// 索引
    /**
     * Position of the chosen option among the row's choices. Its meaning depends on the row type.
     */
    private int selectedLocation;// 选择的位置
    private boolean isShow;// 选项是否显示
    /**
     * 是否可编辑
     */
    private boolean isEnable;

    /**
     * Not set by the constructor, so it stays null until setUserPermissions is called. toString
     * then prints null.
     */
    private List<UserPermission> userPermissions;// 权限列表

    /**
     * Takes mode before type, then name, text, index and selected position, with the shown flag
     * before the editable flag.
     */
    public RoomUiData(int mode, int type, String name, String textContent, int index, int selectedLocation, boolean isShow, boolean isEnable) {
        this.mode = mode;
        this.type = type;
        this.name = name;
        this.textContent = textContent;
        this.index = index;
        this.selectedLocation = selectedLocation;
        this.isShow = isShow;
        this.isEnable = isEnable;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getSelectedLocation() {
        return selectedLocation;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getType() {
        return type;
    }

    public List<UserPermission> getUserPermissions() {
        return userPermissions;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Setter names drop the is prefix (setEnable, setShow) while the getters keep it.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedLocation(int selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserPermissions(List<UserPermission> userPermissions) {
        this.userPermissions = userPermissions;
    }

    @Override
    public String toString() {
        return "RoomUiData{" +
                "mode=" + mode +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", textContent='" + textContent + '\'' +
                ", index=" + index +
                ", selectedLocation=" + selectedLocation +
                ", isShow=" + isShow +
                ", isEnable=" + isEnable +
                ", userPermissions=" + userPermissions +
                '}';
    }
}
