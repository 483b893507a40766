/*
 * Shows or hides a tinted overlay FrameLayout, found by R.id.eye_comfort_view_id, according to a
 * boolean read from NewSpUtils. The refreshEyeCareView overloads find or create the overlay inside
 * a given parent and size it over that parent's content. openEyeComfort and closeEyeComfort switch
 * the colour of an overlay placed in the activity's content view. Because the overlay is looked up
 * by id first, repeat calls reuse it instead of stacking new ones.
 */
package app.cylania.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.cylania.R;

/**
 * 护眼模式
 */
public class EyecareUtils {

    public static final int DIALOG_1 = 1;

    /**
     * POP_1 has the same value as DIALOG_1, so refreshEyeCareView treats the two alike.
     */
    public static final int POP_1 = 1;

    public static final int DIALOG_2 = 2;

    /***
     * 刷新 课中 view
     */
    public static FrameLayout refreshEyeCareView(ViewGroup parent, Activity activity, int fromView){
        // With a non-null parent, the result is never null, because a missing overlay is created.
        if (parent == null) return null;
        FrameLayout view = parent.findViewById(R.id.eye_comfort_view_id);
        if (view == null) view = createEyeComfortView(parent, activity);// 不存在则创建护眼 view

        if (NewSpUtils.getBoolean("")) {
            if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
            if (fromView == DIALOG_1) {
                view.setBackground(activity.getDrawable(R.drawable.base_bg_eye_care_corners));
            }
            if (fromView == DIALOG_1 || fromView == DIALOG_2) {
                if (fromView == DIALOG_1) {
                    view.setBackground(activity.getDrawable(R.drawable.base_bg_eye_care_corners));
                }
                if (fromView == DIALOG_2) {
                    view.setBackgroundColor(activity.getResources().getColor(R.color.color_C7EDCC));
                }
                // Exactly two children are expected: the content container at index 0 and the
                // overlay, which createEyeComfortView adds last. Any other count only logs an
                // error and leaves the overlay unsized.
                if (parent.getChildCount() == 2) {
                    ViewGroup container = (ViewGroup) parent.getChildAt(0);
                    FrameLayout eyeCareView = view;
                    // This is posted so that the container has been laid out and its size and
                    // window position are known.
                    container.post(() -> {
                        // 护眼 view 覆盖容器所在区域
                        int[] coordinate = new int[2];
                        container.getLocationInWindow(coordinate); // 获取 view 在 window 中的坐标
                        // The overlay is shifted up and left by its padding and grown by twice
                        // that padding, so the container sits centred inside it. With padding 8
                        // over a 300x200 container at window (40, 100), the overlay becomes
                        // 316x216 at (32, 92).
                        int x = coordinate[0] - eyeCareView.getPaddingLeft();
                        int y = coordinate[1] - eyeCareView.getPaddingTop();
                        ViewGroup.LayoutParams lp = eyeCareView.getLayoutParams();

                        int containerW = container.getWidth();
                        int containerH = container.getHeight();
                        int width = containerW + eyeCareView.getPaddingLeft()*2;
                        int height = containerH + eyeCareView.getPaddingTop()*2;
                        lp.width = width;
                        lp.height = height;
                        eyeCareView.setLayoutParams(lp);
                        eyeCareView.setX(x);
                        eyeCareView.setY(y);
                    });
                } else {
                    LogUtils.e("EyecareUtils", "Please check the number of child views in your container for violation");
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    public static void refreshEyeCareView(ViewGroup parent, Activity activity, int width, int height){
        FrameLayout view = parent.findViewById(R.id.eye_comfort_view_id);
        if (view == null) view = createEyeComfortView(parent, activity);

        if (NewSpUtils.getBoolean("")) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(activity.getResources().getColor(R.color.color_C7EDCC));
            // The new RelativeLayout params of the given width and height replace the zero-height
            // params set at creation. This happens only when the parent has exactly two children.
            if (parent.getChildCount() == 2) {
                LogUtils.i("EyecareUtils", "refreshEyeCareView=width="+width+"height="+height);
                RelativeLayout.LayoutParams paramsAct = new RelativeLayout.LayoutParams(width, height);
                view.setLayoutParams(paramsAct);
            }else {
                new IllegalStateException("Please check the number of child views in your container for violation");
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void closeEyeComfort(Activity activity){
        View popupWindowView = activity.findViewById(R.id.eye_comfort_view_id);
        // Only an overlay that is already present is made transparent; nothing is created here.
        if (popupWindowView != null) popupWindowView.setBackgroundColor(Color.TRANSPARENT);
    }

    public static void openEyeComfort(Activity activity){
        View popupWindowView = activity.findViewById(R.id.eye_comfort_view_id);
        if (popupWindowView == null) {
            // The overlay is added on first use and then found again by id, so the colour is
            // applied to the attached view.
            addEyeComfortView(activity);
            popupWindowView = activity.findViewById(R.id.eye_comfort_view_id);
        }
        popupWindowView.setBackgroundColor(activity.getColor(R.color.color_C7EDCC));
    }

    public static void refreshMode(Activity context){

        if (NewSpUtils.getBoolean("")) {
            LogUtils.i("EyecareUtils", "设置打开护眼模式");
            EyecareUtils.openEyeComfort(context);
        }else {
            LogUtils.i("EyecareUtils", "");
            EyecareUtils.closeEyeComfort(context);
        }
    }

    public static FrameLayout createEyeComfortView(ViewGroup parent, Activity activity) {
        FrameLayout eyeCareView = new FrameLayout(activity);
        eyeCareView.setId(R.id.eye_comfort_view_id);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A height of 0 keeps the new overlay from covering anything until a refreshEyeCareView
        // call gives it a real size.
        lp.height = 0;
        eyeCareView.setLayoutParams(lp);
        parent.addView(eyeCareView);
        return eyeCareView;
    }

    public static void addEyeComfortView(Activity activity)  {

        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        FrameLayout eyeCareView = new FrameLayout(activity);
        eyeCareView.setId(R.id.eye_comfort_view_id);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // It is added last to android.R.id.content at match-parent size, so it covers the whole
        // content area on top of the existing layout.
        viewGroup.addView(eyeCareView, lp);
        LogUtils.i("EyecareUtils", "addEyeComfortView="+eyeCareView);
    }

}
