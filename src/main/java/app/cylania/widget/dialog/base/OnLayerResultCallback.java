/*
 * Four layer events with empty defaults, so a listener overrides only the ones it needs.
 */
package app.cylania.widget.dialog.base;

public interface OnLayerResultCallback
{
    default void onBeyondScreenMove(int moveX,int moveY) {}
    default void onClickBackgroundShadow() {}
    default void onDismiss(int dismissType) {}
    default void onViewSize(int viewWidth,int viewHeight,int screenWidth,int screenHeight,int popWidth,int popHeight) {}
}
