/*
 * Holds one option of a bottom sheet: its position, a label, a second label, and two flags for
 * whether it can be picked and whether it is currently picked.
 */
package app.cylania.course.widget.room.bean;

/**
 * 底部弹窗Item 根据状态改变
 */

public class BottomItem {

    /**
     * 索引
     */
    private int index;
    /**
     * 是否可选中
     */
    private boolean enable;
    /**
     * 选中状态
     */
    private boolean selected;

    private String text;

    /**
     * Second label kept alongside text. It is stored and returned here but not used by
     * RoomBottomSheet when it builds options.
     */
    private String actText;

    /**
     * Argument order differs from field order: enable comes last, after both labels.
     */
    public BottomItem(int index, boolean selected, String text, String actText, boolean enable) {
        this.index = index;
        this.selected = selected;
        this.text = text;
        this.actText = actText;
        this.enable = enable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex( int index ) {
        this.index = index;
    }

    /**
     * RoomBottomSheet checks this flag before selected, so a disabled item is drawn grey even when
     * it is marked selected.
     */
    public void setEnable( boolean enable ) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText( String text ) {
        this.text = text;
    }

    public String getActText() {
        return actText;
    }

    public void setActText( String actText ) {
        this.actText = actText;
    }

    @Override
    public String toString() {
        return "BottomItem{" +
                "index=" + index +
                "isEnable=" + enable +
                ", isSelected=" + selected +
                ", text='" + text + '\'' +
                '}';
    }
}
