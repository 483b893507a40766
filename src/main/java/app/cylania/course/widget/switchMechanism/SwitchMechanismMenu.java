/*
 * Dropdown picker that lists SchoolEntity names in a RecyclerView inside a PopupWindow. It follows
 * the same flow as the image-text menu: Builder options, build() inflating the content, setAdaper
 * binding the list and callback, then showAsDropDown building the popup lazily and showing it
 * under an anchor. The adapter copies the callback reference during setAdaper, so
 * setOnSelectedItemCallback must come first.
 */
package app.cylania.course.widget.switchMechanism;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.R;
import app.cylania.course.SchoolEntity;
import app.cylania.utils.LogUtils;

import java.util.List;

import unnamed.DispatchRunnable5;
import unnamed.MenuDismissListener;
import unnamed.ReportUtils;

public class SwitchMechanismMenu {
    public final int screenHeight;
    public PopupWindow popupWindow;
    public final SwitchMechanismMenu.Builder builder;
    public final ViewGroup container;
    public final RecyclerView recyclerView;

    public SwitchMechanismAdapter adapter;

    public OnSelectedItemCallback callback;

    public SwitchMechanismMenu(final SwitchMechanismMenu.Builder builder) {
        this.builder = builder;
        this.screenHeight = ((WindowManager) builder.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        this.container = (ViewGroup) LayoutInflater.from(builder.activity).inflate(R.layout.vclass_switchmechanism_layout, null);
        this.recyclerView = container.findViewById(R.id.rlvSwitch);
    }

    /**
     * Builder fields stay public and mutable; dimBackground is read on every show, the animation
     * fields only when the popup is first created.
     */
    public static class Builder{
        public final Activity activity;
        public boolean dimBackground;
        public boolean showAnimation;
        public int animationStyleRes;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public SwitchMechanismMenu.Builder dimBackground(boolean pDimBackground){
            this.dimBackground = pDimBackground;
            return this;
        }

        public SwitchMechanismMenu.Builder needAnimationStyle(boolean pWithAnimation){
            this.showAnimation = pWithAnimation;
            return this;
        }

        public SwitchMechanismMenu.Builder animationStyle(@StyleRes int pAnimationStyleRes){
            this.animationStyleRes = pAnimationStyleRes;
            return this;
        }

        public SwitchMechanismMenu build(){
            return new SwitchMechanismMenu(this);
        }
    }

    // set the window alpha for dimmed background
    public final void setWindowAlpha(float pAlpha){
        // Changes the activity window's alpha, not the popup's, and the dim flag stays on the
        // window after this call.
        WindowManager.LayoutParams lp = builder.activity.getWindow().getAttributes();
        lp.alpha = pAlpha;
        builder.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        builder.activity.getWindow().setAttributes(lp);
    }

    public void dismiss(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Only the menu's field is nulled; the adapter keeps whatever callback it was given in
     * setAdaper.
     */
    public void onVisibility() {
        this.callback = null;
    }

    public void setAdaper(List<SchoolEntity> list) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(builder.activity));
            // The first call creates the adapter from list; later calls reuse it and only reattach
            // it, reset its callback and refresh.
            if(adapter==null){
                adapter = new SwitchMechanismAdapter(builder.activity, list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setOnSelectedItemCallback(callback);
            adapter.notifyDataSetChanged();
        }
        // The posted task receives this menu and the constant 21 and runs after this method
        // returns.
        container.post(new DispatchRunnable5(this,21));
    }

    public void setOnSelectedItemCallback(OnSelectedItemCallback callback) {
        this.callback = callback;
    }

    public SwitchMechanismMenu showAsDropDown(View pAnchor){
        showAsDropDown(pAnchor, 0, 0);
        return this;
    }

    public void showAsDropDown(View pAnchor, int pXOff, int pYOff){
        View contentView = container;
        // Sizes, animation, focus and the dismiss listener (built with this menu and the constant
        // 2) are set only when the popup is first created.
        if(popupWindow == null){
            popupWindow = new PopupWindow(builder.activity);
            popupWindow.setContentView(contentView);

            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            if(builder.showAnimation) {
                // For example, animationStyleRes 0, the field's default, selects RTM_ANIM_STYLE,
                // while a set style id is used as is.
                int animationStyleRes = builder.animationStyleRes > 0? builder.animationStyleRes : R.style.RTM_ANIM_STYLE;
                popupWindow.setAnimationStyle(animationStyleRes);
            }

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Set together with outside-touchable so that touches outside the content dismiss the
            // popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new MenuDismissListener(this,2));
        }
        // Prevents re-showing an open popup and dimming it a second time.
        if(popupWindow.isShowing()){
            return;
        }
        // Measured with an unspecified spec so the content reports its natural size before the
        // WRAP_CONTENT popup is placed.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        try {

            // Any exception from showing is caught and logged under the SwitchMechanismMenu tag;
            // the dim step is inside the try, so it only runs after a successful show.
            popupWindow.showAsDropDown(pAnchor, pXOff, pYOff);
            if(builder.dimBackground){
                setWindowAlpha(0.8f);
            }
        }catch (Exception e){
            LogUtils.e("SwitchMechanismMenu",ReportUtils.appendStackTrace(e,new StringBuilder("===showAsDropDown===error:")));
        }
    }
}
