/*
 * Declares what a layer dialog provides: child and target views with their sizes, show and typed
 * dismiss, and inflation hooks.
 */
package app.cylania.widget.dialog.base;

import android.view.View;

public interface BaseLayer {
     View getChildView();
     int getChildViewWidth();
     int getChildViewHeight();
     View getTargetView();
     int getTargetViewWidth();
     int getTargetViewHeight();
     void show();
     void dismiss(int dismissType);
     int getLayoutId();
     void initView(View view);
     void initListener();
}
