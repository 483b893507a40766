/*
 * A smooth scroller whose vertical snap preference is SNAP_TO_START, so a scrolled-to item stops
 * with its top edge at the list's top.
 */
package app.cylania.videoclass.view.answer.title;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

//自定义支持滑动到目标顶部的linearSmoothScroller
public  class LinearTopSmoothScroller extends LinearSmoothScroller {
    public LinearTopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START; // 参数对应的值为-1
    }
}
