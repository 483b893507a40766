/*
 * Two small helpers: a test on a user id's leading digits, and hit tests of a point against a
 * view's layout bounds.
 */
package app.cylania.utils;

import android.view.View;

import androidx.annotation.Nullable;

import unnamed.CommonUtils;

public class ScreenUtils {
    public static boolean isScreen(long userId) {
        // An id of 0 gives false; otherwise the string CommonUtils.concatLongAndString builds from
        // the id must be longer than three characters and start with 809.
        boolean screen = false;
        if (userId != 0) {
            String stringUid = CommonUtils.concatLongAndString(userId, "");
            if (stringUid.length() > 3) {
                String screenHead = stringUid.substring(0, 3);
                if (screenHead.equals("809")) {
                    screen = true;
                }
            }
        }
        return screen;
    }

    /** 判断x和y坐标线型点是否在某个控件内容
     * @param view 判断在当前点是否在view中
     * @param x 触摸点x坐标
     * @param y 触摸点y坐标
     * @return 返回true则在当前view中，否则不在 * */
    public static boolean isTouchPointInView(@Nullable View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // Bounds are the view's position in its parent plus its measured size, edges included, so
        // x and y must be in the parent's coordinates.
        int left = view.getLeft();
        int top = view.getTop();
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }
    /** 以offHeight作为控件底部坐标，判断触摸点是否在view中 */
    public static boolean isTouchPointInView(@Nullable View view, int x, int y,int offHeight) {
        if (view == null) {
            return false;
        }
        int left = view.getLeft();
        // The bottom edge comes from offHeight instead of getTop: offHeight 1000 with measured
        // height 200 accepts y from 800 to 1000.
        int top = offHeight - view.getMeasuredHeight() ;
        int right = left + view.getMeasuredWidth();
        int bottom = offHeight;
        return y >= top && y <= bottom && x >= left && x <= right;
    }

}
