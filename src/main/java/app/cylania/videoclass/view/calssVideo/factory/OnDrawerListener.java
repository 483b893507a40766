package app.cylania.videoclass.view.calssVideo.factory;

/**
 * 抽屉监听器
 */
public interface OnDrawerListener {
    /**
     * 开始移动抽屉
     */
    void onStartDrawer();

    /**
     * 移动抽屉
     * @param slideOffset 抽屉开启的百分比  1：完全打开，0：完全关闭
     */
    default void onDrawerSlide(float slideOffset) {}

    /**
     * 抽屉打开
     */
    void onDrawerOpened();

    /**
     * 抽屉关闭
     */
    void onDrawerClosed();
}
