package app.cylania.widget.dialog.base;

public interface OnLayerResultCallback
{
    /**
     * From BaseLayerDialog, moveX is the negative x overshoot and moveY is always 0.
     */
    void onBeyondScreenMove(int moveX,int moveY);
    void onClickBackgroundShadow();
    void onDismiss(int paramInt);
    void onViewSize(int viewWidth,int viewHeight,int screenWidth,int screenHeight,int popWidth,int popHeight);
}
