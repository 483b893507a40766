/*
 * Reports a change to an item's properties as one of seven int codes, 1 to 7, passed to
 * onPropertyChanged.
 */
package ai.velmerel.kit.data.doodle.core;

/**
 * 监听Item的属性改变
 */
public interface IDoodleItemListener {
    int PROPERTY_SCALE = 1;
    int PROPERTY_ROTATE = 2;
    int PROPERTY_PIVOT_X = 3;
    int PROPERTY_PIVOT_Y = 4;
    int PROPERTY_SIZE = 5;
    int PROPERTY_COLOR = 6;
    int PROPERTY_LOCATION = 7;

    /**
     * item属性改变时调用
     *
     * @param property PROPERTY属性
     */
    void onPropertyChanged(int property);
}
