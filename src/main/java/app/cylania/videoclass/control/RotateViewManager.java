/*
 * Applies one stored angle to three views: a container, a rotated view and a close view.
 * setRotateAngle stores the angle and calls refreshRotate, which sets each view's rotation to 360
 * minus the angle. setView must come first, or every refresh returns without effect. unBinder
 * drops all three view references.
 */
package app.cylania.videoclass.control;

import android.view.View;

import app.cylania.utils.LogUtils;

/**
 * 类描述：用来控制旋转的view的View操作管理
 */
public class RotateViewManager {
    public View containerView;
    public View rotateView;
    public View closeView;
    /**
     * Angle in degrees; views get 360 minus it, so 90 gives a rotation of 270.
     */
    public int rotateAngle;
    public void setView(View containerView, View rotateView, View closeView) {
        this.containerView = containerView;
        this.rotateView = rotateView;
        this.closeView = closeView;
    }
    //角度变化时,刷新关闭按钮的角度
    public void refreshCloseBg() {
        if (closeView==null) {
            return;
        }
        String info = "--x=" + closeView.getWidth() + "y=" + closeView.getHeight() + "mAngle=" + rotateAngle;
        LogUtils.i("RotateViewManager","refreshRotate-------refreshCloseBg "+info);
         // A close view that is not visible keeps its previous rotation until this runs again
         // while it is visible.
         if (closeView.getVisibility()==View.VISIBLE){
             closeView.setRotation(360 - rotateAngle);
         }
    }

    //设置旋转角度以及刷新视图
    public void refreshRotate() {
        if (containerView==null) {
            return;
        }
        LogUtils.i("RotateViewManager","refreshRotate"+"mAngle="+rotateAngle+"width="+containerView.getWidth()+"height="+containerView.getHeight());
        if (rotateView==null) {
            return;
        }
        if (closeView==null) {
            return;
        }
        // A zero width or height, as before layout, skips the rotation. The angle stays in
        // rotateAngle and is applied by a later setRotateAngle call.
        if (containerView.getWidth()==0) {
            return;
        }
        if (containerView.getHeight()==0) {
            return;
        }
        rotateView.setRotation(360 - rotateAngle);
        refreshCloseBg();
        LogUtils.i("RotateViewManager","refreshRotate-------setXY "+"设置前"+"--x="+containerView.getX()+"y="+containerView.getY());
        containerView.setRotation(360 - rotateAngle);
        LogUtils.i("RotateViewManager","refreshRotate-------setXY "+"设置后"+"--x="+containerView.getX()+"y="+containerView.getY());
    }


    public void setRotateAngle(int newAngle) {
        this.rotateAngle = newAngle;
            LogUtils.i("RotateViewManager","refreshRotate"+"-----"+"setRotateAngle="+rotateAngle);
            refreshRotate();
    }

    public void unBinder() {
        if (containerView!=null) {
            containerView=null;
        }
        if (closeView!=null) {
            closeView=null;
        }
        if (rotateView!=null) {
            rotateView=null;
        }
    }

}
