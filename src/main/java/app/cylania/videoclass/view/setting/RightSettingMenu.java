/*
 * Builds a bubble popup of microphone, camera, speaker, front-camera, mirror, leave-class and
 * record-video controls, configured through the nested Builder and created by build(). The
 * constructor inflates the layout and reads the current user's data from the builder's class data.
 * It sets each icon's state from that data and binds throttled click listeners. Visibility also
 * depends on the role type, the rlLayout flag and global record-permission settings. The
 * PopupWindow is created on the first show call and then reused. setMacEnabled, setSpeaker and
 * setCamreaEnabled refresh icons later from newer user data.
 */
package app.cylania.videoclass.view.setting;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cylania.ConfigUtils;
import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.BubbleLayout;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AlphaUpdateListener;
import unnamed.MenuClickListener;
import unnamed.MenuDismissListener;
import unnamed.MultiClickListener;
import unnamed.ReportUtils;
import unnamed.ThrottledClickConsumer;

public class RightSettingMenu {
    public final float normalAlpha = 1.0f;
    public PopupWindow popupWindow;
    public final Builder builder;
    public final BubbleLayout bubbleLayout;
    public OnMenuItemCallback menuItemCallback;
    public final ImageView macIcon;
    public final ImageView cameraIcon;
    public final ImageView frontCameraIcon;
    public final ImageView mirrorIcon;

    public final ImageView speakerIcon;
    public final TextView leaveClassText;

    public final LinearLayout videoSettingLayout;
    public final View dividerLine;
    public final LinearLayout settingLayout;
    public final View recordVideoLayout;
    public final View recordVideoLimitView;
    public final View recordUpgradeView;
    public final CheckBox recordVideoCheckBox;

    public CheckBox getBtnRecordVideo() {
        return recordVideoCheckBox;
    }


    public RightSettingMenu(Builder builder) {
        this.builder = builder;
        this.bubbleLayout = (BubbleLayout) LayoutInflater.from(builder.activity).inflate(R.layout.vclass_view_videosetting_layout, null);
        macIcon = bubbleLayout.findViewById(R.id.ivVideoMac);
        // MenuClickListener indexes are mic 0, camera 1, speaker 2, mirror 3, leave-class 4 and
        // record 5; the front-camera icon gets a MultiClickListener instead.
        bindClick(macIcon, new MenuClickListener(this, 0));
        cameraIcon = bubbleLayout.findViewById(R.id.ivVideoCamreaOpen);
        bindClick(cameraIcon, new MenuClickListener(this, 1));
        speakerIcon = bubbleLayout.findViewById(R.id.ivVideoCamreaSpeaker);
        // On a pad the speaker icon is hidden, but its state and click binding are still set
        // below.
        if (PhoneDataManager.isPad(builder.activity)) speakerIcon.setVisibility(View.GONE);
        else speakerIcon.setVisibility(View.VISIBLE);
        UserData userData = getUserData();
        // With no user data for the current user, the speaker state falls back to the class
        // config's loudspeaker setting.
        speakerIcon.setSelected(userData != null ? userData.isOpenSpeaker() : ClassConfigManager.Companion.getLoudSpeaker());
        bindClick(speakerIcon, new MenuClickListener(this, 2));
        frontCameraIcon = bubbleLayout.findViewById(R.id.ivVideoCamreaSwatch);
        refreshFrontFaceCamera(userData);
        // The listener receives the UserData reference read once above and is not bound again when
        // icons are refreshed later.
        bindClick(frontCameraIcon, new MultiClickListener(3, this, userData));
        mirrorIcon = bubbleLayout.findViewById(R.id.ivVideoCamreaTransform);
        // With no user data, mirroring shows as on.
        mirrorIcon.setSelected(userData != null ? userData.isCameraMirror() : true);
        bindClick(mirrorIcon, new MenuClickListener(this, 3));
        leaveClassText = bubbleLayout.findViewById(R.id.tvLeaveClass);
        bindClick(leaveClassText, new MenuClickListener(this, 4));

        videoSettingLayout = bubbleLayout.findViewById(R.id.llVideoSetting);
        settingLayout = bubbleLayout.findViewById(R.id.llSetting);
        dividerLine = bubbleLayout.findViewById(R.id.viewLine);
        // With rlLayout on, the video-setting block gets 18dp top and bottom margins. Otherwise
        // the divider and leave-class text are hidden. showAsBottomDropDown later replaces these
        // margins with 10dp.
        if (builder.rlLayoutEnabled) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoSettingLayout.getLayoutParams();
            params.bottomMargin = UIUtils.dp2px(builder.activity, 18);
            params.topMargin = UIUtils.dp2px(builder.activity, 18);
            videoSettingLayout.setLayoutParams(params);
        } else {
            dividerLine.setVisibility(View.GONE);
            leaveClassText.setVisibility(View.GONE);
        }
        // Without user data, the mic and camera icons keep the enabled, alpha and selected values
        // from the layout.
        if (userData !=null){
            LogUtils.i("RightSettingMenu","初始化设置按钮---"+userData.toString());
            setMacEnabled(userData);
            setCamreaEnabled(userData);
        }
        recordVideoLayout = bubbleLayout.findViewById(R.id.llRecordVideo);
        recordVideoLimitView = bubbleLayout.findViewById(R.id.recordVideoLimit);
        recordUpgradeView = bubbleLayout.findViewById(R.id.recordUpgrade);
        recordVideoCheckBox = bubbleLayout.findViewById(R.id.btnRecordVideo);
        // Icon type 1 shows the upgrade badge, 2 shows the limit badge, and any other value shows
        // neither.
        if (1 == ConfigUtils.curPermissionRecordIconType){
            recordUpgradeView.setVisibility(View.VISIBLE);
        }else if (2 == ConfigUtils.curPermissionRecordIconType){
            recordVideoLimitView.setVisibility(View.VISIBLE);
        }
        // The record row appears only for a teacher whose stored "is_open_record" flag is true and
        // when the record permission is visible; every other case hides it.
        if (ConstantUtils.isTEACHER(builder.roleType) && NewSpUtils.getBoolean("is_open_record")){
            recordVideoLayout.setVisibility(ConfigUtils.isPermissionRecordVisiable ? View.VISIBLE : View.GONE);
        } else {
            recordVideoLayout.setVisibility(View.GONE);
        }
        // Invigilators lose the four camera and microphone icons, while the speaker and
        // leave-class controls keep their earlier visibility.
        if (ConstantUtils.isInvigilator(builder.roleType)){
            //不显示全部，麦克风和摄像头
            macIcon.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.GONE);
            frontCameraIcon.setVisibility(View.GONE);
            mirrorIcon.setVisibility(View.GONE);
        }
        bindClick(recordVideoCheckBox, new MenuClickListener(this, 5));
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        // throttleFirst passes the first click and drops the rest for one second: taps at 0ms,
        // 400ms and 1200ms deliver only the 0ms and 1200ms clicks.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new ThrottledClickConsumer(listener, view, 0));
    }

    public final UserData getUserData() {
        LogUtils.i("RightSettingMenu","初始化设置按钮---getUserData=="+builder.classData);
        // A missing class data object or a user id of 0 both yield null, which the callers treat
        // as "no user data".
        if (builder.classData != null && NeuApiUtils.Companion.getInstance().getMySelfUId() != 0) {
            return builder.classData.getUserDataById(NeuApiUtils.Companion.getInstance().getMySelfUId());
        }
        return null;
    }

    /**
     * A null argument changes nothing. When the mic is not controllable, the icon is disabled and
     * dimmed to half alpha; selection always mirrors whether the mic is open.
     */
    public void setMacEnabled(UserData userData) {
        if (userData != null) {
            if (!userData.isControlMic()) macIcon.setAlpha(0.5f);
            else macIcon.setAlpha(1f);
            macIcon.setEnabled(userData.isControlMic());

            macIcon.setSelected(userData.isOpenMic());
        }
    }

    /**
     * Only the selected state changes; visibility and click binding stay as the constructor set
     * them.
     */
    public void setSpeaker(@NotNull UserData userData) {
        boolean openSpeaker = userData.isOpenSpeaker();
        speakerIcon.setSelected(openSpeaker);
    }

    public void setCamreaEnabled(UserData userData) {
        ImageView camreaIcon = cameraIcon;
        ImageView swatchIcon = frontCameraIcon;
        if (userData != null) {
            LogUtils.i("RightSettingMenu","初始化设置按钮---setCamreaEnabled="+userData.toString());

            // One controllability flag dims both camera icons, but only the camera icon's
            // selection comes from userData, and setEnabled is not called here.
            if (!userData.isControlCamera()) {
                camreaIcon.setAlpha(0.5f);
                swatchIcon.setAlpha(0.5f);
            } else {
                camreaIcon.setAlpha(1f);
                swatchIcon.setAlpha(1f);
            }
            camreaIcon.setSelected(userData.isOpenCamera());
        }
        // This uses a fresh getUserData lookup, not the argument, so the front-camera icon is
        // refreshed even when userData is null.
        refreshFrontFaceCamera(getUserData());
    }

    public final void refreshFrontFaceCamera(UserData userData) {
        LogUtils.i("RightSettingMenu","refreshFrontFaceCamera userData="+userData);
        // && binds tighter than ?:, so this is true only for non-null data whose front-face value
        // is 0; null data leaves the icon unselected.
        boolean isFrontFaceCamera = userData != null && userData.getFrontFaceCamera() == 0 ? true : false;
        LogUtils.i("RightSettingMenu",(new StringBuilder("refreshFrontFaceCamera=")).append(isFrontFaceCamera).toString());

        frontCameraIcon.setSelected(isFrontFaceCamera);
    }

    public void setOnMenuItemCallback(OnMenuItemCallback call) {
        this.menuItemCallback = call;
    }

    /**
     * Positions the bubble's pointer and the popup relative to the anchor, then shows the popup if
     * it is hidden; the same menu is returned for chaining.
     */
    public RightSettingMenu showAsBottomDropDown(View anchor , boolean isOut) {
        LinearLayout llVideoSetting = this.videoSettingLayout;
        LinearLayout llSetting = this.settingLayout;

        int off;
        // The bubble is measured first because the llSetting width is read before the popup is
        // attached.
        bubbleLayout.measure(0, 0);
        int dx = anchor.getMeasuredWidth() / 2;
        // Example: llSetting is 200px wide and the anchor 60px, so dx = 30. The pointer offset is
        // 100 - 30 = 70 for an outside or invigilator menu and -70 otherwise.
        if (isOut||ConstantUtils.isInvigilator(builder.roleType)) {
            LogUtils.i("RightSettingMenu","anchor="+anchor.getWidth()+"mRootView="+bubbleLayout.getMeasuredWidth()+"==");
            off = llSetting.getMeasuredWidth() / 2 - dx;
            bubbleLayout.setDirectionAndOff(2, off, false);
        }else {
            off = -llSetting.getMeasuredWidth() / 2 + dx ;
            bubbleLayout.setDirectionAndOff(2, off, false);
        }
        // When rlLayout is off, this hides again the divider and leave-class text that
        // isshowBack(false) may have shown.
        if (!builder.rlLayoutEnabled) {
            leaveClassText.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        // The 10dp margins replace the 18dp set by the constructor or isshowBack each time this
        // runs.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llVideoSetting.getLayoutParams();
        params.bottomMargin = UIUtils.dp2px(builder.activity, 10);
        params.topMargin = UIUtils.dp2px(builder.activity, 10);
        llVideoSetting.setLayoutParams(params);

        if (popupWindow == null) createPopupWindow();
        if (!popupWindow.isShowing()) {
            // The bubble is measured again because the margins have just changed.
            bubbleLayout.measure(0, 0);
            // This x offset checks only isOut, not the invigilator role. With the numbers above it
            // is -200 + 30 = -170 when isOut and -60 (minus the anchor width) otherwise.
            if (isOut){
                 off = -llSetting.getMeasuredWidth()+ dx;
            }else {
                 off = -anchor.getMeasuredWidth();
            }
            LogUtils.i("RightSettingMenu","mShowMorePopupWindowWidth="+off+"::="+anchor.getMeasuredWidth());
            try {
                popupWindow.showAsDropDown(anchor, off, 0);
                // The window animation starts only when dimBackground was enabled on the builder.
                if (builder.dimBackgroundEnabled) animateAlpha(1, normalAlpha, 240);

            } catch (Exception e) {
                LogUtils.e("RightSettingMenu", ReportUtils.appendStackTrace(e, new StringBuilder("===showAsBottomDropDown===error:")));
            }
        }
        return this;
    }

    public RightSettingMenu showAsDropDown(View anchor) {
        // The video_setting drawable replaces the bubble background on every call.
        bubbleLayout.setBackground(builder.activity.getDrawable(R.drawable.video_setting));
        if (popupWindow == null) createPopupWindow();
        if (!popupWindow.isShowing()) {
            bubbleLayout.measure(0, 0);
            // Example: a bubble 300x400px, an anchor 80px high and 5dp = 10px give xOff = -310 and
            // yOff = -200 - 20 = -220, so the popup sits left of the anchor, raised from its
            // bottom edge.
            int xOff = -bubbleLayout.getMeasuredWidth() - UIUtils.dp2px(popupWindow.getContentView().getContext(), 5);
            int yOff = -bubbleLayout.getMeasuredHeight() / 2 - anchor.getMeasuredHeight() / 4;
            try {
                popupWindow.showAsDropDown(anchor, xOff, yOff);
                if (builder.dimBackgroundEnabled) animateAlpha(1, normalAlpha, 240);

            } catch (Exception e) {
                LogUtils.e("RightSettingMenu", ReportUtils.appendStackTrace(e, new StringBuilder("===showAsDropDown===error:")));
            }
        }
        return this;
    }

    /**
     * Called only while popupWindow is null, so each menu builds its window once.
     */
    public final void createPopupWindow() {
        popupWindow = new PopupWindow(builder.activity);
        popupWindow.setContentView(bubbleLayout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.animationStyleEnabled) {
            // Example: needAnimationStyle(true) with no animationStyle call leaves
            // animationStyleRes at 0, so RTM_ANIM_STYLE is used. With needAnimationStyle(false),
            // no animation style is set at all.
            int animationStyleRes = builder.animationStyleRes > 0 ? builder.animationStyleRes : R.style.RTM_ANIM_STYLE;
            popupWindow.setAnimationStyle(animationStyleRes);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The touch and background settings mean a tap outside closes the popup and triggers this
        // listener.
        popupWindow.setOnDismissListener(new MenuDismissListener(this, 0));
    }


    public final void animateAlpha(float start, float end, int duration) {
        WindowManager.LayoutParams params = builder.activity.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        // Each frame is given to the listener along with the window attributes, using mode value 2
        // where ControlsView passes 0.
        animator.addUpdateListener(new AlphaUpdateListener(2, this, params));
        animator.start();
    }

    public void dismiss() {
        // Does nothing if no show call has built the popup yet, or if it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void isshowBack(boolean ishow) {

        // true hides the divider and leave-class text and false shows them; both branches then
        // reset the 18dp margins.
        if (ishow) {
            dividerLine.setVisibility(View.GONE);
            leaveClassText.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
            leaveClassText.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoSettingLayout.getLayoutParams();
        params.bottomMargin = UIUtils.dp2px(builder.activity, 18);
        params.topMargin = UIUtils.dp2px(builder.activity, 18);
        videoSettingLayout.setLayoutParams(params);

    }

    /**
     * Fields keep their defaults unless a setter is called: roleType 2, all flags false,
     * animationStyleRes 0. Setters return the builder for chaining.
     */
    public static class Builder {
        public final Activity activity;
        public int roleType=2;
        public DataTransformUserData classData;
        public boolean rlLayoutEnabled;
        public boolean dimBackgroundEnabled;
        public boolean animationStyleEnabled;
        public int animationStyleRes;

        public Builder setRoleType(int roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * classData is read in the constructor, so it must be set before build() for icons to
         * reflect the user's state.
         */
        public Builder setClassdata(@Nullable DataTransformUserData classData) {
            this.classData = classData;
            return this;
        }

        public RightSettingMenu build() {
            // Each call inflates a new layout and binds new listeners; the builder is held by the
            // menu and read again on later show calls.
            return new RightSettingMenu(this);
        }

        public Builder dimBackground(boolean dim) {
            this.dimBackgroundEnabled = dim;
            return this;
        }

        public Builder needAnimationStyle(boolean need) {
            this.animationStyleEnabled = need;
            return this;
        }

        public Builder rlLayout(boolean show) {
            this.rlLayoutEnabled = show;
            return this;
        }

        public Builder animationStyle(int styleRes) {
            this.animationStyleRes = styleRes;
            return this;
        }
    }
}
