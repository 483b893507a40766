/*
 * Mutable state for one operation item, read by OperationAdapter when binding and when handling
 * clicks. type picks the layout and branch, and isSelectedState picks the on or off look and text.
 * isAllowClick defaults to true; when false, it dims the item and turns mic and camera clicks into
 * toasts. isMySelf throttles clicks on one's own mic and camera, num is the amount a reward click
 * adds, and a count of 0 disables the REWARD_1 remove button.
 */
package app.cylania.videoclass.control.operation;

import androidx.annotation.Keep;

import app.cylania.widget.dialog.common.OperationType;

/**
 * Kept from code shrinking, so the class and its members are not removed or renamed.
 */
@Keep
public class OperationData {
    boolean isMySelf;
    OperationType type;
    String name;
    boolean isSelectedState;
    // 权限禁用
    boolean isAllowClick = true;
    int num;
    int count;
    
    public OperationData(OperationType type, String name, boolean isSelectedState) {
        this.type = type;
        this.name = name;
        this.isSelectedState = isSelectedState;
    }
    
    public int getCount() {
        return count;
    }
    
    public String getName() {
        return name;
    }
    
    public int getNum() {
        return num;
    }
    
    public OperationType getType() {
        return type;
    }
    
    public boolean isAllowClick() {
        return isAllowClick;
    }
    
    public boolean isMySelf() {
        return isMySelf;
    }
    
    public boolean isSelectedState() {
        return isSelectedState;
    }
    
    public void setAllowClick(boolean allowClick) {
        isAllowClick = allowClick;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setNum(int num) {
        this.num = num;
    }
    
    public void setSelectedState(boolean selectedState) {
        isSelectedState = selectedState;
    }
    
    public void setType(OperationType type) {
        this.type = type;
    }
    
    @Override
    public String toString() {
        // count is not part of this text.
        return "OperationData{" + "isMySelf=" + isMySelf + ", type=" + type + ", name='" + name + '\'' +
            ", isSelectedState=" + isSelectedState + ", isAllowClick=" + isAllowClick + ", num=" + num + '}';
    }
}
